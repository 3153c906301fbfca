/*
 * Java view of a native received-signal event, built as a subtype of AbstractPhoneEvent. The
 * constructor gives the base class an upcast handle and keeps its own handle for the subtype
 * accessors. Each getter and setter forwards to a PhoneClientJNI accessor, and toString gets its
 * text from the native side. typeCastPhoneEvent turns a generic PhoneEvent into this type without
 * taking ownership, and delete releases this class's handle before the base part.
 */
package com.ctrip.basebiz.phoneclient;

public class SipSignalReceivedEvent extends AbstractPhoneEvent {
  /**
   * Subtype handle; the base class keeps the separately upcast handle, so the two values can
   * differ.
   */
  private transient long swigCPtr;

  protected SipSignalReceivedEvent(long cPtr, boolean cMemoryOwn) {
    // The base class gets the upcast address and the ownership flag; the swigCMemOwn read in
    // delete is that inherited flag.
    super(PhoneClientJNI.SipSignalReceivedEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SipSignalReceivedEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * After an owned free the shared flag is already false when super.delete runs, so the base part
   * sees the native event as no longer owned.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_SipSignalReceivedEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SipSignalReceivedEvent() {
    this(PhoneClientJNI.new_SipSignalReceivedEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.SipSignalReceivedEvent_toString(swigCPtr, this);
  }

  /**
   * Returns null when the native cast yields 0; otherwise the wrapper refers to ev's native object
   * with ownership false, so deleting it never frees the event.
   */
  public static SipSignalReceivedEvent typeCastPhoneEvent(PhoneEvent ev) {
    long cPtr = PhoneClientJNI.SipSignalReceivedEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(ev), ev);
    return (cPtr == 0) ? null : new SipSignalReceivedEvent(cPtr, false);
  }

  public void setMethod(String value) {
    PhoneClientJNI.SipSignalReceivedEvent_method_set(swigCPtr, this, value);
  }

  public String getMethod() {
    return PhoneClientJNI.SipSignalReceivedEvent_method_get(swigCPtr, this);
  }

  public void setStatusCode(int value) {
    PhoneClientJNI.SipSignalReceivedEvent_statusCode_set(swigCPtr, this, value);
  }

  public int getStatusCode() {
    return PhoneClientJNI.SipSignalReceivedEvent_statusCode_get(swigCPtr, this);
  }

  public void setBranch(String value) {
    PhoneClientJNI.SipSignalReceivedEvent_branch_set(swigCPtr, this, value);
  }

  public String getBranch() {
    return PhoneClientJNI.SipSignalReceivedEvent_branch_get(swigCPtr, this);
  }

  public void setCSeq(int value) {
    PhoneClientJNI.SipSignalReceivedEvent_cSeq_set(swigCPtr, this, value);
  }

  public int getCSeq() {
    return PhoneClientJNI.SipSignalReceivedEvent_cSeq_get(swigCPtr, this);
  }

  public void setReceiveTime(String value) {
    PhoneClientJNI.SipSignalReceivedEvent_receiveTime_set(swigCPtr, this, value);
  }

  public String getReceiveTime() {
    return PhoneClientJNI.SipSignalReceivedEvent_receiveTime_get(swigCPtr, this);
  }

  public void setReceivedIp(String value) {
    PhoneClientJNI.SipSignalReceivedEvent_receivedIp_set(swigCPtr, this, value);
  }

  public String getReceivedIp() {
    return PhoneClientJNI.SipSignalReceivedEvent_receivedIp_get(swigCPtr, this);
  }

  public void setReport(int value) {
    PhoneClientJNI.SipSignalReceivedEvent_report_set(swigCPtr, this, value);
  }

  public int getReport() {
    return PhoneClientJNI.SipSignalReceivedEvent_report_get(swigCPtr, this);
  }

}

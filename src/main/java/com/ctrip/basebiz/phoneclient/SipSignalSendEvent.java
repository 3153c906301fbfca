/*
 * Java view of a native sent-signal event, built as a subtype of AbstractPhoneEvent. The
 * constructor passes an upcast handle to the base class and keeps its own handle for the
 * accessors, which all forward to PhoneClientJNI. typeCastPhoneEvent wraps a generic PhoneEvent
 * without ownership, and delete releases this class's handle before calling super.delete.
 */
package com.ctrip.basebiz.phoneclient;

public class SipSignalSendEvent extends AbstractPhoneEvent {
  /**
   * Subtype handle, kept apart from the upcast handle stored by the base class.
   */
  private transient long swigCPtr;

  protected SipSignalSendEvent(long cPtr, boolean cMemoryOwn) {
    // Ownership is held in the inherited swigCMemOwn, which delete below reads and clears.
    super(PhoneClientJNI.SipSignalSendEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SipSignalSendEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the shared flag before the native free means the later super.delete finds it false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_SipSignalSendEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SipSignalSendEvent() {
    this(PhoneClientJNI.new_SipSignalSendEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.SipSignalSendEvent_toString(swigCPtr, this);
  }

  /**
   * Returns null when the native cast yields 0; a wrapper it does return is built with ownership
   * false, so its delete never frees ev's event.
   */
  public static SipSignalSendEvent typeCastPhoneEvent(PhoneEvent ev) {
    long cPtr = PhoneClientJNI.SipSignalSendEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(ev), ev);
    return (cPtr == 0) ? null : new SipSignalSendEvent(cPtr, false);
  }

  public void setMethod(String value) {
    PhoneClientJNI.SipSignalSendEvent_method_set(swigCPtr, this, value);
  }

  public String getMethod() {
    return PhoneClientJNI.SipSignalSendEvent_method_get(swigCPtr, this);
  }

  public void setStatusCode(int value) {
    PhoneClientJNI.SipSignalSendEvent_statusCode_set(swigCPtr, this, value);
  }

  public int getStatusCode() {
    return PhoneClientJNI.SipSignalSendEvent_statusCode_get(swigCPtr, this);
  }

  public void setBranch(String value) {
    PhoneClientJNI.SipSignalSendEvent_branch_set(swigCPtr, this, value);
  }

  public String getBranch() {
    return PhoneClientJNI.SipSignalSendEvent_branch_get(swigCPtr, this);
  }

  public void setCSeq(int value) {
    PhoneClientJNI.SipSignalSendEvent_cSeq_set(swigCPtr, this, value);
  }

  public int getCSeq() {
    return PhoneClientJNI.SipSignalSendEvent_cSeq_get(swigCPtr, this);
  }

  public void setSendTime(String value) {
    PhoneClientJNI.SipSignalSendEvent_sendTime_set(swigCPtr, this, value);
  }

  public String getSendTime() {
    return PhoneClientJNI.SipSignalSendEvent_sendTime_get(swigCPtr, this);
  }

}

/*
 * Java view of a native retrieve-call event that derives from AbstractPhoneEvent. The base class
 * holds the upcast address, this class keeps its own derived address, and every field accessor
 * reads or writes the native struct through PhoneClientJNI. typeCastPhoneEvent turns a generic
 * PhoneEvent into this type, or gives null when the native cast fails.
 */
package com.ctrip.basebiz.phoneclient;

/**
 *  恢复通话事件
 */
public class RetrieveCallEvent extends AbstractPhoneEvent {
  /**
   * Address of the derived native object, which may differ from the upcast address given to the
   * base class.
   */
  private transient long swigCPtr;

  protected RetrieveCallEvent(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted to its own type, together with the same
    // ownership flag.
    super(PhoneClientJNI.RetrieveCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RetrieveCallEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the derived object only while it owns it, then zeroes its address and lets the base
   * class clear its own pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_RetrieveCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public RetrieveCallEvent() {
    this(PhoneClientJNI.new_RetrieveCallEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.RetrieveCallEvent_toString(swigCPtr, this);
  }

  /**
   * Gives null when the native cast returns 0. Otherwise the wrapper does not own the object, so
   * deleting it leaves the memory to the original event.
   */
  public static RetrieveCallEvent typeCastPhoneEvent(PhoneEvent e) {
    long cPtr = PhoneClientJNI.RetrieveCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(e), e);
    return (cPtr == 0) ? null : new RetrieveCallEvent(cPtr, false);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.RetrieveCallEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.RetrieveCallEvent_deviceID_get(swigCPtr, this);
  }

  public void setClientUUID(String value) {
    PhoneClientJNI.RetrieveCallEvent_clientUUID_set(swigCPtr, this, value);
  }

  public String getClientUUID() {
    return PhoneClientJNI.RetrieveCallEvent_clientUUID_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    PhoneClientJNI.RetrieveCallEvent_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.RetrieveCallEvent_calling_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.RetrieveCallEvent_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.RetrieveCallEvent_called_get(swigCPtr, this);
  }

}

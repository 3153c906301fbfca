/*
 * Wraps an originated-call event object reached through a handle, giving access to its device ID
 * and called number through PhoneClientJNI accessors. The constructor hands an upcast handle to
 * AbstractPhoneEvent while keeping its own in swigCPtr, and delete releases this level before
 * calling the parent's delete.
 */
package com.ctrip.basebiz.phoneclient;

public class OriginatedCallEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  protected OriginatedCallEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.OriginatedCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OriginatedCallEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before the free, so a repeat delete, including the one from finalize,
      // does not free this level twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_OriginatedCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public OriginatedCallEvent() {
    this(PhoneClientJNI.new_OriginatedCallEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.OriginatedCallEvent_toString(swigCPtr, this);
  }

  public static OriginatedCallEvent typeCastPhoneEvent(PhoneEvent phoneEvent) {
    long cPtr = PhoneClientJNI.OriginatedCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(phoneEvent), phoneEvent);
    // A 0 result gives null; otherwise the wrapper is built with ownership false, so this class's
    // delete skips the free for it.
    return (cPtr == 0) ? null : new OriginatedCallEvent(cPtr, false);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.OriginatedCallEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.OriginatedCallEvent_deviceID_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.OriginatedCallEvent_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.OriginatedCallEvent_called_get(swigCPtr, this);
  }

}

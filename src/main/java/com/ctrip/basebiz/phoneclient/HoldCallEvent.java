/*
 * Event wrapper holding a device ID and calling and called strings in a native object reached
 * through PhoneClientJNI by swigCPtr. The constructor gives AbstractPhoneEvent the upcast pointer
 * and keeps its own, and typeCastPhoneEvent narrows a generic PhoneEvent to this type.
 */
package com.ctrip.basebiz.phoneclient;

public class HoldCallEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  protected HoldCallEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.HoldCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(HoldCallEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees this level's native object only while it owns it, then always calls super.delete().
   * swigCMemOwn is the inherited flag, so the superclass sees it already cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_HoldCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public HoldCallEvent() {
    this(PhoneClientJNI.new_HoldCallEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.HoldCallEvent_toString(swigCPtr, this);
  }

  public static HoldCallEvent typeCastPhoneEvent(PhoneEvent event) {
    // A zero result means the event is not of this type, and the method returns null. Otherwise
    // the wrapper is created with cMemoryOwn false, so its delete() skips delete_HoldCallEvent.
    long cPtr = PhoneClientJNI.HoldCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    return (cPtr == 0) ? null : new HoldCallEvent(cPtr, false);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.HoldCallEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.HoldCallEvent_deviceID_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    PhoneClientJNI.HoldCallEvent_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.HoldCallEvent_calling_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.HoldCallEvent_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.HoldCallEvent_called_get(swigCPtr, this);
  }

}

/*
 * Event wrapper for an incoming call whose six string fields live in a native object reached
 * through PhoneClientJNI by swigCPtr: device ID, calling and called values, UUI, code and display
 * name. The constructor gives AbstractPhoneEvent the pointer returned by
 * IncomingCallEvent_SWIGUpcast while this class keeps the original. typeCastPhoneEvent narrows a
 * generic PhoneEvent, and toString is also answered on the native side.
 */
package com.ctrip.basebiz.phoneclient;

public class IncomingCallEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  /**
   * Two pointers are kept because the base-level pointer from the upcast may differ from this
   * class's own; each level's delete() works with its own pointer.
   */
  protected IncomingCallEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.IncomingCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IncomingCallEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Releases this level only when it owns the object, then zeroes the pointer so a second call
   * skips the native delete. It always ends in super.delete(), which sees the inherited ownership
   * flag already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_IncomingCallEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IncomingCallEvent() {
    this(PhoneClientJNI.new_IncomingCallEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.IncomingCallEvent_toString(swigCPtr, this);
  }

  public static IncomingCallEvent typeCastPhoneEvent(PhoneEvent event) {
    // Returns null when the native cast gives 0. Otherwise it returns a borrowed wrapper
    // (cMemoryOwn false), whose lifetime depends on the original event.
    long cPtr = PhoneClientJNI.IncomingCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    return (cPtr == 0) ? null : new IncomingCallEvent(cPtr, false);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.IncomingCallEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.IncomingCallEvent_deviceID_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    PhoneClientJNI.IncomingCallEvent_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.IncomingCallEvent_calling_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.IncomingCallEvent_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.IncomingCallEvent_called_get(swigCPtr, this);
  }

  public void setUUI(String value) {
    PhoneClientJNI.IncomingCallEvent_UUI_set(swigCPtr, this, value);
  }

  public String getUUI() {
    return PhoneClientJNI.IncomingCallEvent_UUI_get(swigCPtr, this);
  }

  public void setCode(String value) {
    PhoneClientJNI.IncomingCallEvent_code_set(swigCPtr, this, value);
  }

  public String getCode() {
    return PhoneClientJNI.IncomingCallEvent_code_get(swigCPtr, this);
  }

  public void setDisplayName(String value) {
    PhoneClientJNI.IncomingCallEvent_displayName_set(swigCPtr, this, value);
  }

  public String getDisplayName() {
    return PhoneClientJNI.IncomingCallEvent_displayName_get(swigCPtr, this);
  }

}

/*
 * Wraps a native disconnect-event object reached through a raw address, and exposes its device ID,
 * calling and called numbers, code number, hangup status, reason and flag through getters and
 * setters. Each accessor passes the stored address and this wrapper to PhoneClientJNI. The public
 * constructor creates a new native object that the wrapper owns. typeCastPhoneEvent instead wraps
 * an existing native object without owning it. delete frees the native object only when it is
 * owned, then hands over to AbstractPhoneEvent's delete, and finalize calls delete as a fallback.
 */
package com.ctrip.basebiz.phoneclient;

public class DisconnectEvent extends AbstractPhoneEvent {
  /**
   * Address of the native object as this subclass sees it; it becomes zero after delete.
   */
  private transient long swigCPtr;

  protected DisconnectEvent(long cPtr, boolean cMemoryOwn) {
    // The superclass is given the address converted to the base type, because the base part of the
    // native object may sit at a different address; this class keeps the original for its own
    // calls.
    super(PhoneClientJNI.DisconnectEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DisconnectEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The ownership flag is cleared before the native delete, so a later call, for example from
      // finalize after an explicit delete, never frees the same object twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_DisconnectEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Called on every path, even when this pointer is already zero, so the base part is reset as
    // well.
    super.delete();
  }

  public DisconnectEvent() {
    this(PhoneClientJNI.new_DisconnectEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.DisconnectEvent_toString(swigCPtr, this);
  }

  public static DisconnectEvent typeCastPhoneEvent(PhoneEvent phoneEvent) {
    // A zero result from the native cast becomes null. A non-zero result is wrapped with ownership
    // false, so deleting that wrapper leaves the original event alive.
    long cPtr = PhoneClientJNI.DisconnectEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(phoneEvent), phoneEvent);
    return (cPtr == 0) ? null : new DisconnectEvent(cPtr, false);
  }

  public void setDeviceID(String value) {
    PhoneClientJNI.DisconnectEvent_deviceID_set(swigCPtr, this, value);
  }

  public String getDeviceID() {
    return PhoneClientJNI.DisconnectEvent_deviceID_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    PhoneClientJNI.DisconnectEvent_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.DisconnectEvent_calling_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.DisconnectEvent_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.DisconnectEvent_called_get(swigCPtr, this);
  }

  public void setCodeNumber(int value) {
    PhoneClientJNI.DisconnectEvent_codeNumber_set(swigCPtr, this, value);
  }

  public int getCodeNumber() {
    return PhoneClientJNI.DisconnectEvent_codeNumber_get(swigCPtr, this);
  }

  public void setHangupStatus(HangupStatus value) {
    // A null value throws NullPointerException at swigValue() before any native call is made.
    PhoneClientJNI.DisconnectEvent_hangupStatus_set(swigCPtr, this, value.swigValue());
  }

  public HangupStatus getHangupStatus() {
    return HangupStatus.swigToEnum(PhoneClientJNI.DisconnectEvent_hangupStatus_get(swigCPtr, this));
  }

  public void setReason(String value) {
    PhoneClientJNI.DisconnectEvent_reason_set(swigCPtr, this, value);
  }

  public String getReason() {
    return PhoneClientJNI.DisconnectEvent_reason_get(swigCPtr, this);
  }

  public void setFlag(boolean value) {
    PhoneClientJNI.DisconnectEvent_flag_set(swigCPtr, this, value);
  }

  public boolean getFlag() {
    return PhoneClientJNI.DisconnectEvent_flag_get(swigCPtr, this);
  }

}

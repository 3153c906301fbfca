/*
 * Wraps a native record that pairs an event type with an integer code. Accessors pass the stored
 * address to PhoneClientJNI and convert the event type to and from its integer form. Only
 * instances built with the public constructor own their memory.
 */
package com.ctrip.basebiz.phoneclient;

public class ErrorTypeAndStatus {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ErrorTypeAndStatus(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ErrorTypeAndStatus obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Freed only when owned, and the flag is cleared first so a repeated delete does nothing.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_ErrorTypeAndStatus(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setEventIdType(EventIdType value) {
    PhoneClientJNI.ErrorTypeAndStatus_eventIdType_set(swigCPtr, this, value.swigValue());
  }

  public EventIdType getEventIdType() {
    // EventIdType.swigToEnum throws IllegalArgumentException if the stored integer matches no
    // constant.
    return EventIdType.swigToEnum(PhoneClientJNI.ErrorTypeAndStatus_eventIdType_get(swigCPtr, this));
  }

  public void setCodeNumber(int value) {
    PhoneClientJNI.ErrorTypeAndStatus_codeNumber_set(swigCPtr, this, value);
  }

  public int getCodeNumber() {
    return PhoneClientJNI.ErrorTypeAndStatus_codeNumber_get(swigCPtr, this);
  }

  public ErrorTypeAndStatus() {
    this(PhoneClientJNI.new_ErrorTypeAndStatus(), true);
  }

}

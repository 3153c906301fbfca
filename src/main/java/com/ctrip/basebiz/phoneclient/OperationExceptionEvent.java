/*
 * Event wrapper describing a failed operation through three strings (operation, happenTime and
 * reason), each held natively and read or written through PhoneClientJNI with swigCPtr. happenTime
 * is a plain string, so no time format is checked in Java. The wrapper owns its native object when
 * built with the public constructor and borrows it when produced by typeCastPhoneEvent.
 */
package com.ctrip.basebiz.phoneclient;

public class OperationExceptionEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  protected OperationExceptionEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.OperationExceptionEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OperationExceptionEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Order matters: this class's native object is released and its pointer zeroed before
   * super.delete() handles the base part, and the inherited ownership flag is already false when
   * the superclass sees it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_OperationExceptionEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public OperationExceptionEvent() {
    this(PhoneClientJNI.new_OperationExceptionEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.OperationExceptionEvent_toString(swigCPtr, this);
  }

  public static OperationExceptionEvent typeCastPhoneEvent(PhoneEvent event) {
    long cPtr = PhoneClientJNI.OperationExceptionEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    // A zero from the native cast yields null rather than a wrapper around a null pointer.
    return (cPtr == 0) ? null : new OperationExceptionEvent(cPtr, false);
  }

  public void setOperation(String value) {
    PhoneClientJNI.OperationExceptionEvent_operation_set(swigCPtr, this, value);
  }

  public String getOperation() {
    return PhoneClientJNI.OperationExceptionEvent_operation_get(swigCPtr, this);
  }

  public void setHappenTime(String value) {
    PhoneClientJNI.OperationExceptionEvent_happenTime_set(swigCPtr, this, value);
  }

  public String getHappenTime() {
    return PhoneClientJNI.OperationExceptionEvent_happenTime_get(swigCPtr, this);
  }

  public void setReason(String value) {
    PhoneClientJNI.OperationExceptionEvent_reason_set(swigCPtr, this, value);
  }

  public String getReason() {
    return PhoneClientJNI.OperationExceptionEvent_reason_get(swigCPtr, this);
  }

}

/*
 * Event wrapper holding a single boolean result in a native object addressed by swigCPtr; toString
 * is also answered on the native side. The upcast pointer goes to AbstractPhoneEvent, and
 * typeCastPhoneEvent returns null when a PhoneEvent is not of this kind.
 */
package com.ctrip.basebiz.phoneclient;

public class IpChangeCompleteEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  protected IpChangeCompleteEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.IpChangeCompleteEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IpChangeCompleteEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Deletes this level's native object only when it owns it and zeroes the pointer so later calls
   * do nothing here, then always runs super.delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_IpChangeCompleteEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IpChangeCompleteEvent() {
    this(PhoneClientJNI.new_IpChangeCompleteEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.IpChangeCompleteEvent_toString(swigCPtr, this);
  }

  public static IpChangeCompleteEvent typeCastPhoneEvent(PhoneEvent event) {
    long cPtr = PhoneClientJNI.IpChangeCompleteEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    // A cast result is borrowed, so deleting it does not call delete_IpChangeCompleteEvent.
    return (cPtr == 0) ? null : new IpChangeCompleteEvent(cPtr, false);
  }

  public void setResult(boolean value) {
    PhoneClientJNI.IpChangeCompleteEvent_result_set(swigCPtr, this, value);
  }

  public boolean getResult() {
    return PhoneClientJNI.IpChangeCompleteEvent_result_get(swigCPtr, this);
  }

}

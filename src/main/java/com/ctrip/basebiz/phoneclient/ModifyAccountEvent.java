/*
 * Event wrapper with no fields of its own: it manages only the native pointer for this event type,
 * passes the upcast pointer to AbstractPhoneEvent, and offers typeCastPhoneEvent to narrow a
 * PhoneEvent.
 */
package com.ctrip.basebiz.phoneclient;

public class ModifyAccountEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  protected ModifyAccountEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.ModifyAccountEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ModifyAccountEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_ModifyAccountEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ModifyAccountEvent() {
    this(PhoneClientJNI.new_ModifyAccountEvent(), true);
  }

  public static ModifyAccountEvent typeCastPhoneEvent(PhoneEvent event) {
    long cPtr = PhoneClientJNI.ModifyAccountEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    // Returns null when the native cast gives 0. Otherwise it returns a borrowed wrapper whose
    // delete() skips delete_ModifyAccountEvent.
    return (cPtr == 0) ? null : new ModifyAccountEvent(cPtr, false);
  }

}

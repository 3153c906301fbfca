/*
 * Wraps a native dump event and exposes its dump text and flag through accessors that forward the
 * stored address to PhoneClientJNI. It has the same ownership rules as the other event wrappers:
 * the public constructor owns what it allocates, typeCastPhoneEvent borrows, and delete frees only
 * owned memory before calling the superclass delete.
 */
package com.ctrip.basebiz.phoneclient;

public class DumpEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  protected DumpEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.DumpEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DumpEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the flag first stops a repeated delete or a later finalize from freeing the
      // object twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_DumpEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DumpEvent() {
    this(PhoneClientJNI.new_DumpEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.DumpEvent_toString(swigCPtr, this);
  }

  public static DumpEvent typeCastPhoneEvent(PhoneEvent phoneEvent) {
    long cPtr = PhoneClientJNI.DumpEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(phoneEvent), phoneEvent);
    // A zero result becomes null, and a wrapper built here never frees the native event.
    return (cPtr == 0) ? null : new DumpEvent(cPtr, false);
  }

  public void setDumpInfo(String value) {
    PhoneClientJNI.DumpEvent_dumpInfo_set(swigCPtr, this, value);
  }

  public String getDumpInfo() {
    return PhoneClientJNI.DumpEvent_dumpInfo_get(swigCPtr, this);
  }

  public void setFlag(boolean value) {
    PhoneClientJNI.DumpEvent_flag_set(swigCPtr, this, value);
  }

  public boolean getFlag() {
    return PhoneClientJNI.DumpEvent_flag_get(swigCPtr, this);
  }

}

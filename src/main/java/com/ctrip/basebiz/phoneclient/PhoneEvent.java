/*
 * Wraps a phone event whose methods a Java subclass can override and that the other side can reach
 * through the director connection made in the public constructor. Each overridable method picks
 * its PhoneClientJNI entry by runtime class: an exact PhoneEvent uses the plain call, while a
 * subclass uses the SwigExplicit call so a super call does not loop back into its own override.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PhoneEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PhoneEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Drops ownership before delete, so only the handle is cleared and nothing is freed.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Both ownership methods update the Java flag and tell PhoneClientJNI, keeping the two sides
   * agreed on who frees the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PhoneClientJNI.PhoneEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PhoneClientJNI.PhoneEvent_change_ownership(this, swigCPtr, true);
  }

  public PhoneEvent() {
    this(PhoneClientJNI.new_PhoneEvent(), true);
    PhoneClientJNI.PhoneEvent_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public EventIdType getEventId() {
    return EventIdType.swigToEnum((getClass() == PhoneEvent.class) ? PhoneClientJNI.PhoneEvent_getEventId(swigCPtr, this) : PhoneClientJNI.PhoneEvent_getEventIdSwigExplicitPhoneEvent(swigCPtr, this));
  }

  public String getCUUID() {
    return (getClass() == PhoneEvent.class) ? PhoneClientJNI.PhoneEvent_getCUUID(swigCPtr, this) : PhoneClientJNI.PhoneEvent_getCUUIDSwigExplicitPhoneEvent(swigCPtr, this);
  }

  public String toString() {
    return (getClass() == PhoneEvent.class) ? PhoneClientJNI.PhoneEvent_toString(swigCPtr, this) : PhoneClientJNI.PhoneEvent_toStringSwigExplicitPhoneEvent(swigCPtr, this);
  }

}

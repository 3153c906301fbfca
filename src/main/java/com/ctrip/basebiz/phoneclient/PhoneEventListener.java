/*
 * Receives phone events, SIP signal events and registration-state changes through three callbacks
 * that a Java subclass can override. The public constructor creates the underlying object and then
 * connects it as a director so the other side can call into this instance, and ownership can be
 * moved with swigReleaseOwnership and swigTakeOwnership, which keep the Java flag and
 * PhoneClientJNI in step.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneEventListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PhoneEventListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PhoneEventListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneEventListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PhoneClientJNI.PhoneEventListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PhoneClientJNI.PhoneEventListener_change_ownership(this, swigCPtr, true);
  }

  public PhoneEventListener() {
    this(PhoneClientJNI.new_PhoneEventListener(), true);
    PhoneClientJNI.PhoneEventListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void handleEvent(PhoneEvent event) {
    // Runtime class decides the entry: an exact PhoneEventListener uses the plain call, and a
    // subclass calling super uses the SwigExplicit one so it does not recurse into its own
    // override; the event goes over as its handle, 0 for null.
    if (getClass() == PhoneEventListener.class) PhoneClientJNI.PhoneEventListener_handleEvent(swigCPtr, this, PhoneEvent.getCPtr(event), event); else PhoneClientJNI.PhoneEventListener_handleEventSwigExplicitPhoneEventListener(swigCPtr, this, PhoneEvent.getCPtr(event), event);
  }

  public void handleSipSignalEvent(PhoneEvent event) {
    if (getClass() == PhoneEventListener.class) PhoneClientJNI.PhoneEventListener_handleSipSignalEvent(swigCPtr, this, PhoneEvent.getCPtr(event), event); else PhoneClientJNI.PhoneEventListener_handleSipSignalEventSwigExplicitPhoneEventListener(swigCPtr, this, PhoneEvent.getCPtr(event), event);
  }

  public void notifyRegState(StatusCodeByPjsip iStatus, String strStatusText, int iExpiration) {
    // A null iStatus throws NullPointerException at swigValue() before any call is made.
    if (getClass() == PhoneEventListener.class) PhoneClientJNI.PhoneEventListener_notifyRegState(swigCPtr, this, iStatus.swigValue(), strStatusText, iExpiration); else PhoneClientJNI.PhoneEventListener_notifyRegStateSwigExplicitPhoneEventListener(swigCPtr, this, iStatus.swigValue(), strStatusText, iExpiration);
  }

}

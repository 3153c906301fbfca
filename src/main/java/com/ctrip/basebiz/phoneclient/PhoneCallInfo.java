/*
 * Holds the details of one call (direction flag, state and its text, account, identifiers, calling
 * and called numbers, extra data and a numeric call id) in an object reached through swigCPtr.
 * Each accessor forwards the handle to PhoneClientJNI, so nothing is cached on the Java side and
 * every read asks for the current stored value. swigCMemOwn decides whether delete frees the
 * object, and finalize calls delete so owned objects are released on collection.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneCallInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PhoneCallInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PhoneCallInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable: after the first call swigCPtr is 0 and ownership is false, so
   * later calls, including from finalize, do nothing, and accessors used after delete pass handle
   * 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneCallInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setIsUAC(boolean value) {
    PhoneClientJNI.PhoneCallInfo_isUAC_set(swigCPtr, this, value);
  }

  public boolean getIsUAC() {
    return PhoneClientJNI.PhoneCallInfo_isUAC_get(swigCPtr, this);
  }

  public void setCallState(CallState value) {
    // A null state throws NullPointerException here, before anything is sent.
    PhoneClientJNI.PhoneCallInfo_callState_set(swigCPtr, this, value.swigValue());
  }

  public CallState getCallState() {
    // A stored code with no matching CallState makes swigToEnum throw IllegalArgumentException.
    return CallState.swigToEnum(PhoneClientJNI.PhoneCallInfo_callState_get(swigCPtr, this));
  }

  public void setStateText(String value) {
    PhoneClientJNI.PhoneCallInfo_stateText_set(swigCPtr, this, value);
  }

  public String getStateText() {
    return PhoneClientJNI.PhoneCallInfo_stateText_get(swigCPtr, this);
  }

  public void setAccount(String value) {
    PhoneClientJNI.PhoneCallInfo_account_set(swigCPtr, this, value);
  }

  public String getAccount() {
    return PhoneClientJNI.PhoneCallInfo_account_get(swigCPtr, this);
  }

  public void setClientUUID(String value) {
    PhoneClientJNI.PhoneCallInfo_clientUUID_set(swigCPtr, this, value);
  }

  public String getClientUUID() {
    return PhoneClientJNI.PhoneCallInfo_clientUUID_get(swigCPtr, this);
  }

  public void setUCID(String value) {
    PhoneClientJNI.PhoneCallInfo_UCID_set(swigCPtr, this, value);
  }

  public String getUCID() {
    return PhoneClientJNI.PhoneCallInfo_UCID_get(swigCPtr, this);
  }

  public void setCalling(String value) {
    PhoneClientJNI.PhoneCallInfo_calling_set(swigCPtr, this, value);
  }

  public String getCalling() {
    return PhoneClientJNI.PhoneCallInfo_calling_get(swigCPtr, this);
  }

  public void setCalled(String value) {
    PhoneClientJNI.PhoneCallInfo_called_set(swigCPtr, this, value);
  }

  public String getCalled() {
    return PhoneClientJNI.PhoneCallInfo_called_get(swigCPtr, this);
  }

  public void setUui(String value) {
    PhoneClientJNI.PhoneCallInfo_uui_set(swigCPtr, this, value);
  }

  public String getUui() {
    return PhoneClientJNI.PhoneCallInfo_uui_get(swigCPtr, this);
  }

  public void setExt(String value) {
    PhoneClientJNI.PhoneCallInfo_ext_set(swigCPtr, this, value);
  }

  public String getExt() {
    return PhoneClientJNI.PhoneCallInfo_ext_get(swigCPtr, this);
  }

  public void setPjsipCallId(int value) {
    PhoneClientJNI.PhoneCallInfo_pjsipCallId_set(swigCPtr, this, value);
  }

  public int getPjsipCallId() {
    return PhoneClientJNI.PhoneCallInfo_pjsipCallId_get(swigCPtr, this);
  }

  public PhoneCallInfo() {
    // Objects made here are owned, so delete or collection frees them.
    this(PhoneClientJNI.new_PhoneCallInfo(), true);
  }

}

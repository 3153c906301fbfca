/*
 * Wraps a native account-settings record that is reached through a long handle. Every getter and
 * setter passes the handle and this object to a PhoneClientJNI accessor, so no field value is kept
 * on the Java side. The public constructor allocates a new native record and owns it, while the
 * protected constructor adopts an existing handle with the given ownership flag. delete frees an
 * owned record at most once and then zeroes the handle, and finalize calls delete when the wrapper
 * is collected.
 */
package com.ctrip.basebiz.phoneclient;

public class SipAccountInfo {
  /**
   * Native address of the record; zero means there is none or it was already released, and
   * transient keeps it out of Java serialization.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native record; a wrapper built with false never
   * calls delete_SipAccountInfo.
   */
  protected transient boolean swigCMemOwn;

  protected SipAccountInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Yields 0 for a null wrapper, so callers can pass null as a zero handle.
   */
  protected static long getCPtr(SipAccountInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native free and the handle zeroed after it, so a
   * second call, such as the one from finalize, skips both; synchronized stops two threads passing
   * the check together.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_SipAccountInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRegistrar(String value) {
    // Passing this as well as the handle keeps the wrapper reachable while the native call runs.
    PhoneClientJNI.SipAccountInfo_registrar_set(swigCPtr, this, value);
  }

  public String getRegistrar() {
    return PhoneClientJNI.SipAccountInfo_registrar_get(swigCPtr, this);
  }

  public void setDisplayName(String value) {
    PhoneClientJNI.SipAccountInfo_displayName_set(swigCPtr, this, value);
  }

  public String getDisplayName() {
    return PhoneClientJNI.SipAccountInfo_displayName_get(swigCPtr, this);
  }

  public void setPassword(String value) {
    PhoneClientJNI.SipAccountInfo_password_set(swigCPtr, this, value);
  }

  public String getPassword() {
    return PhoneClientJNI.SipAccountInfo_password_get(swigCPtr, this);
  }

  public void setAccount(String value) {
    PhoneClientJNI.SipAccountInfo_account_set(swigCPtr, this, value);
  }

  public String getAccount() {
    return PhoneClientJNI.SipAccountInfo_account_get(swigCPtr, this);
  }

  public void setProxy(String value) {
    PhoneClientJNI.SipAccountInfo_proxy_set(swigCPtr, this, value);
  }

  public String getProxy() {
    return PhoneClientJNI.SipAccountInfo_proxy_get(swigCPtr, this);
  }

  public void setClientId(String value) {
    PhoneClientJNI.SipAccountInfo_clientId_set(swigCPtr, this, value);
  }

  public String getClientId() {
    return PhoneClientJNI.SipAccountInfo_clientId_get(swigCPtr, this);
  }

  public void setDetectKeepALiveTime(int value) {
    PhoneClientJNI.SipAccountInfo_detectKeepALiveTime_set(swigCPtr, this, value);
  }

  public int getDetectKeepALiveTime() {
    return PhoneClientJNI.SipAccountInfo_detectKeepALiveTime_get(swigCPtr, this);
  }

  public void setRegisterRespondTimeout(int value) {
    PhoneClientJNI.SipAccountInfo_registerRespondTimeout_set(swigCPtr, this, value);
  }

  public int getRegisterRespondTimeout() {
    return PhoneClientJNI.SipAccountInfo_registerRespondTimeout_get(swigCPtr, this);
  }

  public void setEliminateNoiceLen(int value) {
    PhoneClientJNI.SipAccountInfo_eliminateNoiceLen_set(swigCPtr, this, value);
  }

  public int getEliminateNoiceLen() {
    return PhoneClientJNI.SipAccountInfo_eliminateNoiceLen_get(swigCPtr, this);
  }

  public SipAccountInfo() {
    // Allocates a fresh native record with ownership true, so delete or finalize will free it.
    this(PhoneClientJNI.new_SipAccountInfo(), true);
  }

}

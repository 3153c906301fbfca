/*
 * Wraps a native record that holds a client UUID, a UCID, an error code type and a status code.
 * The string and int fields are forwarded as they are, and the error type is converted to and from
 * its integer form through PhoneClientJNI.
 */
package com.ctrip.basebiz.phoneclient;

public class ErrorTypeAndUUID {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ErrorTypeAndUUID(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ErrorTypeAndUUID obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Native memory is released only for owned instances, and the flag is reset first so it
      // cannot be released twice.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_ErrorTypeAndUUID(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setClientUUID(String value) {
    PhoneClientJNI.ErrorTypeAndUUID_clientUUID_set(swigCPtr, this, value);
  }

  public String getClientUUID() {
    return PhoneClientJNI.ErrorTypeAndUUID_clientUUID_get(swigCPtr, this);
  }

  public void setUCID(String value) {
    PhoneClientJNI.ErrorTypeAndUUID_UCID_set(swigCPtr, this, value);
  }

  public String getUCID() {
    return PhoneClientJNI.ErrorTypeAndUUID_UCID_get(swigCPtr, this);
  }

  public void setErrorCodeType(ErrorCodeType value) {
    // A null value throws NullPointerException at swigValue().
    PhoneClientJNI.ErrorTypeAndUUID_errorCodeType_set(swigCPtr, this, value.swigValue());
  }

  public ErrorCodeType getErrorCodeType() {
    // Throws IllegalArgumentException if the native integer matches no ErrorCodeType constant, as
    // swigToEnum shows.
    return ErrorCodeType.swigToEnum(PhoneClientJNI.ErrorTypeAndUUID_errorCodeType_get(swigCPtr, this));
  }

  public void setStatusCodeByPjsip(int value) {
    PhoneClientJNI.ErrorTypeAndUUID_statusCodeByPjsip_set(swigCPtr, this, value);
  }

  public int getStatusCodeByPjsip() {
    return PhoneClientJNI.ErrorTypeAndUUID_statusCodeByPjsip_get(swigCPtr, this);
  }

  public ErrorTypeAndUUID() {
    this(PhoneClientJNI.new_ErrorTypeAndUUID(), true);
  }

}

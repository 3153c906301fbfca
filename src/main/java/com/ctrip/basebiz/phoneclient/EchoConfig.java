/*
 * Holds a native echo-settings object with two integer fields, options and tail length, which are
 * read and written through PhoneClientJNI using the stored address. Only instances built with the
 * public constructor own their native memory.
 */
package com.ctrip.basebiz.phoneclient;

public class EchoConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EchoConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EchoConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only owned memory is freed, and the flag is cleared first, so calling delete twice is
      // harmless.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_EchoConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setOptions(int value) {
    PhoneClientJNI.EchoConfig_options_set(swigCPtr, this, value);
  }

  public int getOptions() {
    return PhoneClientJNI.EchoConfig_options_get(swigCPtr, this);
  }

  public void setTailLen(int value) {
    PhoneClientJNI.EchoConfig_tailLen_set(swigCPtr, this, value);
  }

  public int getTailLen() {
    return PhoneClientJNI.EchoConfig_tailLen_get(swigCPtr, this);
  }

  public EchoConfig() {
    this(PhoneClientJNI.new_EchoConfig(), true);
  }

}

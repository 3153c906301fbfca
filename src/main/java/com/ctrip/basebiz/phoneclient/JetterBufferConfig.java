/*
 * Holds four integer settings (init, minPre, maxPre and max) in a native object. The wrapper owns
 * that object when built with the public constructor, or borrows it when the protected constructor
 * gets cMemoryOwn false. Each getter and setter forwards swigCPtr to PhoneClientJNI, so the values
 * live only on the native side. No range or order between the four values is checked here.
 */
package com.ctrip.basebiz.phoneclient;

public class JetterBufferConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected JetterBufferConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(JetterBufferConfig obj) {
    // Returns 0 for a null wrapper, so a caller can turn an absent config into a zero pointer
    // without its own null check.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The pointer is zeroed even when the object is not owned, which makes any later delete() a
    // no-op. The flag is cleared before the native call so the object is freed at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_JetterBufferConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setInit(int value) {
    PhoneClientJNI.JetterBufferConfig_init_set(swigCPtr, this, value);
  }

  public int getInit() {
    return PhoneClientJNI.JetterBufferConfig_init_get(swigCPtr, this);
  }

  public void setMinPre(int value) {
    PhoneClientJNI.JetterBufferConfig_minPre_set(swigCPtr, this, value);
  }

  public int getMinPre() {
    return PhoneClientJNI.JetterBufferConfig_minPre_get(swigCPtr, this);
  }

  public void setMaxPre(int value) {
    PhoneClientJNI.JetterBufferConfig_maxPre_set(swigCPtr, this, value);
  }

  public int getMaxPre() {
    return PhoneClientJNI.JetterBufferConfig_maxPre_get(swigCPtr, this);
  }

  public void setMax(int value) {
    PhoneClientJNI.JetterBufferConfig_max_set(swigCPtr, this, value);
  }

  public int getMax() {
    return PhoneClientJNI.JetterBufferConfig_max_get(swigCPtr, this);
  }

  public JetterBufferConfig() {
    this(PhoneClientJNI.new_JetterBufferConfig(), true);
  }

}

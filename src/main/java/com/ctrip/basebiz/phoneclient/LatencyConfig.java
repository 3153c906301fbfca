/*
 * Keeps capture and playback integer values in a native object reached through swigCPtr. Nothing
 * is cached in Java, so every get is a PhoneClientJNI call. Objects made with the public
 * constructor own their native memory and free it in delete(), which finalize() also calls.
 */
package com.ctrip.basebiz.phoneclient;

public class LatencyConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LatencyConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LatencyConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the pointer even when the object is not owned makes a second delete() do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_LatencyConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCapture(int value) {
    PhoneClientJNI.LatencyConfig_capture_set(swigCPtr, this, value);
  }

  public int getCapture() {
    return PhoneClientJNI.LatencyConfig_capture_get(swigCPtr, this);
  }

  public void setPlayback(int value) {
    PhoneClientJNI.LatencyConfig_playback_set(swigCPtr, this, value);
  }

  public int getPlayback() {
    return PhoneClientJNI.LatencyConfig_playback_get(swigCPtr, this);
  }

  public LatencyConfig() {
    this(PhoneClientJNI.new_LatencyConfig(), true);
  }

}

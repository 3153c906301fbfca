/*
 * Wraps a native structure that holds three strings for the busy, no-answer and reject cases, each
 * read and written through PhoneClientJNI with swigCPtr. The public constructor allocates the
 * native object and owns it, delete() releases it once, and finalize() calls delete() as a
 * fallback.
 */
package com.ctrip.basebiz.phoneclient;

public class HangupVoiceFiles {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected HangupVoiceFiles(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(HangupVoiceFiles obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A zero pointer marks a wrapper that is already deleted, so a repeat call does nothing. The
    // ownership flag is cleared before the native delete, so only one call can free the object;
    // accessors called afterwards pass 0.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_HangupVoiceFiles(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBusy(String value) {
    PhoneClientJNI.HangupVoiceFiles_busy_set(swigCPtr, this, value);
  }

  public String getBusy() {
    return PhoneClientJNI.HangupVoiceFiles_busy_get(swigCPtr, this);
  }

  public void setNoanswer(String value) {
    PhoneClientJNI.HangupVoiceFiles_noanswer_set(swigCPtr, this, value);
  }

  public String getNoanswer() {
    return PhoneClientJNI.HangupVoiceFiles_noanswer_get(swigCPtr, this);
  }

  public void setReject(String value) {
    PhoneClientJNI.HangupVoiceFiles_reject_set(swigCPtr, this, value);
  }

  public String getReject() {
    return PhoneClientJNI.HangupVoiceFiles_reject_get(swigCPtr, this);
  }

  public HangupVoiceFiles() {
    this(PhoneClientJNI.new_HangupVoiceFiles(), true);
  }

}

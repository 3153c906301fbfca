/*
 * Exposes a growable sequence of PhoneCallInfo entries kept behind swigCPtr, with every query and
 * change forwarded to PhoneClientJNI together with that handle. Element arguments travel as their
 * own handles via PhoneCallInfo.getCPtr, so a null element is sent as handle 0.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneCallInfoVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PhoneCallInfoVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PhoneCallInfoVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only when this wrapper owns the sequence; a second call finds swigCPtr at 0 and does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneCallInfoVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PhoneCallInfoVector() {
    this(PhoneClientJNI.new_PhoneCallInfoVector__SWIG_0(), true);
  }

  public PhoneCallInfoVector(long n) {
    this(PhoneClientJNI.new_PhoneCallInfoVector__SWIG_1(n), true);
  }

  public long size() {
    return PhoneClientJNI.PhoneCallInfoVector_size(swigCPtr, this);
  }

  public long capacity() {
    return PhoneClientJNI.PhoneCallInfoVector_capacity(swigCPtr, this);
  }

  public void reserve(long arg0) {
    PhoneClientJNI.PhoneCallInfoVector_reserve(swigCPtr, this, arg0);
  }

  public boolean isEmpty() {
    return PhoneClientJNI.PhoneCallInfoVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    PhoneClientJNI.PhoneCallInfoVector_clear(swigCPtr, this);
  }

  public void add(PhoneCallInfo arg0) {
    PhoneClientJNI.PhoneCallInfoVector_add(swigCPtr, this, PhoneCallInfo.getCPtr(arg0), arg0);
  }

  /**
   * The returned wrapper is created with ownership false, so deleting or collecting it never frees
   * the entry; note that sizes are long while indexes are int.
   */
  public PhoneCallInfo get(int arg0) {
    return new PhoneCallInfo(PhoneClientJNI.PhoneCallInfoVector_get(swigCPtr, this, arg0), false);
  }

  public void set(int arg0, PhoneCallInfo arg1) {
    PhoneClientJNI.PhoneCallInfoVector_set(swigCPtr, this, arg0, PhoneCallInfo.getCPtr(arg1), arg1);
  }

}

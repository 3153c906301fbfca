/*
 * Java handle on a native vector of codec ID strings; size, capacity, reserve, add, get, set and
 * clear all act on native storage. Indices and sizes go to native code unchecked on the Java side.
 * The wrapper frees the vector on delete only when it owns it.
 */
package com.ctrip.basebiz.phoneclient;

public class CodecIdVector {
	private transient long swigCPtr;

	protected transient boolean swigCMemOwn;

	protected CodecIdVector(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(CodecIdVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	@SuppressWarnings("deprecation")
	protected void finalize() { delete(); }
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PhoneClientJNI.delete_CodecIdVector(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public CodecIdVector() {
		this(PhoneClientJNI.new_CodecIdVector__SWIG_0(), true);
	}

	public CodecIdVector(long capacity) {
		// Both public constructors create an owned vector; this one passes the requested capacity
		// to native code.
		this(PhoneClientJNI.new_CodecIdVector__SWIG_1(capacity), true);
	}

	public long size() {
		return PhoneClientJNI.CodecIdVector_size(swigCPtr, this);
	}

	public long capacity() {
		return PhoneClientJNI.CodecIdVector_capacity(swigCPtr, this);
	}

	public void reserve(long n) {
		PhoneClientJNI.CodecIdVector_reserve(swigCPtr, this, n);
	}

	public boolean isEmpty() {
		return PhoneClientJNI.CodecIdVector_isEmpty(swigCPtr, this);
	}

	public void clear() {
		PhoneClientJNI.CodecIdVector_clear(swigCPtr, this);
	}

	public void add(String x) {
		PhoneClientJNI.CodecIdVector_add(swigCPtr, this, x);
	}

	public String get(int i) {
		// The index is an int while size returns long, so callers narrow the size before indexing.
		return PhoneClientJNI.CodecIdVector_get(swigCPtr, this, i);
	}

	public void set(int i, String val) {
		PhoneClientJNI.CodecIdVector_set(swigCPtr, this, i, val);
	}
}

/*
 * Java handle on a native date value. getTime and setTime exchange an int, and after and before
 * compare against another Date by passing its native address. currentTime, getSec and the string
 * methods act on native state. The static getCurrentTime works on a wrapped native string rather
 * than on a Date instance.
 */
package com.ctrip.basebiz.phoneclient;

public class Date {
	private transient long swigCPtr;

	protected transient boolean swigCMemOwn;

	protected Date(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(Date obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	@SuppressWarnings("deprecation")
	protected void finalize() { delete(); }
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PhoneClientJNI.delete_Date(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public Date() {
		this(PhoneClientJNI.new_Date(), true);
	}

	public int getTime() {
		return PhoneClientJNI.Date_getTime(swigCPtr, this);
	}

	public void setTime(int delta) {
		PhoneClientJNI.Date_setTime(swigCPtr, this, delta);
	}

	public boolean after(Date d) {
		// A null argument is sent as address zero through getCPtr. This method and before take the
		// same path.
		return PhoneClientJNI.Date_after(swigCPtr, this, Date.getCPtr(d), d);
	}

	public boolean before(Date d) {
		return PhoneClientJNI.Date_before(swigCPtr, this, Date.getCPtr(d), d);
	}

	public void timeString(String str, int size) {
		// Java strings are immutable, so nothing written by native code comes back to the caller
		// through str.
		PhoneClientJNI.Date_timeString(swigCPtr, this, str, size);
	}

	public void dateString(String str, int size) {
		PhoneClientJNI.Date_dateString(swigCPtr, this, str, size);
	}

	public void currentTime() {
		PhoneClientJNI.Date_currentTime(swigCPtr, this);
	}

	public int getSec() {
		return PhoneClientJNI.Date_getSec(swigCPtr, this);
	}

	public static void getCurrentTime(SWIGTYPE_p_std__string timeStr) {
		// Only the wrapped pointer is passed. The call uses no Date instance and no ownership
		// flag.
		PhoneClientJNI.Date_getCurrentTime(SWIGTYPE_p_std__string.getCPtr(timeStr));
	}
}

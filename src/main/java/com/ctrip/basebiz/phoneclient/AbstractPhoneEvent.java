/*
 * Wraps a native phone event behind a Java class whose methods each forward to a PhoneClientJNI
 * call that takes the object's native address. The public constructor creates an owned native
 * event and then connects it to this Java instance, so native code can call back into overridden
 * methods. toString, getEventId and getCUUID choose between two native entry points by checking
 * the exact runtime class. The swigCMemOwn flag, inherited from PhoneEvent, decides whether delete
 * frees native memory. delete clears this level's address first and then the parent's.
 */
package com.ctrip.basebiz.phoneclient;

public class AbstractPhoneEvent extends PhoneEvent {
	/**
	 * Native address as seen by this class. It becomes zero after delete, and later forwarding
	 * calls then pass zero.
	 */
	private transient long swigCPtr;

	protected AbstractPhoneEvent(long cPtr, boolean cMemoryOwn) {
		// The parent gets the upcast address, which can differ from cPtr, so each level of the
		// hierarchy keeps its own view of the same native object.
		super(PhoneClientJNI.AbstractPhoneEvent_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(AbstractPhoneEvent obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	@SuppressWarnings("deprecation")
	protected void finalize() { delete(); }
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// The flag is cleared before the native free, so a second delete (for example an
				// explicit call followed by finalize) frees nothing.
				swigCMemOwn = false;
				PhoneClientJNI.delete_AbstractPhoneEvent(swigCPtr);
			}
			swigCPtr = 0;
		}
		// Chaining up lets PhoneEvent clear its own copy of the address as well.
		super.delete();
	}

	protected void swigDirectorDisconnect() {
		// Ownership is dropped first, so the delete that follows only zeroes the addresses and
		// never frees the native object.
		swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		PhoneClientJNI.AbstractPhoneEvent_change_ownership(this, swigCPtr, false);
	}

	public void swigTakeOwnership() {
		swigCMemOwn = true;
		PhoneClientJNI.AbstractPhoneEvent_change_ownership(this, swigCPtr, true);
	}

	public AbstractPhoneEvent(EventIdType type) {
		this(PhoneClientJNI.new_AbstractPhoneEvent(type.swigValue()), true);
		// Connecting only after construction ensures swigCPtr and swigCMemOwn already hold the new
		// owned object.
		PhoneClientJNI.AbstractPhoneEvent_director_connect(this, swigCPtr, swigCMemOwn, true);
	}

	public String toString() {
		// A plain AbstractPhoneEvent uses the dispatching native call. A subclass uses the
		// explicit base version, so that a super call from an override does not loop back into
		// Java.
		if (getClass() == AbstractPhoneEvent.class) return PhoneClientJNI.AbstractPhoneEvent_toString(swigCPtr, this); else return PhoneClientJNI.AbstractPhoneEvent_toStringSwigExplicitAbstractPhoneEvent(swigCPtr, this);
	}

	public EventIdType getEventId() {
		return EventIdType.swigToEnum((getClass() == AbstractPhoneEvent.class) ? PhoneClientJNI.AbstractPhoneEvent_getEventId(swigCPtr, this) : PhoneClientJNI.AbstractPhoneEvent_getEventIdSwigExplicitAbstractPhoneEvent(swigCPtr, this));
	}

	public String getCUUID() {
		return (getClass() == AbstractPhoneEvent.class) ? PhoneClientJNI.AbstractPhoneEvent_getCUUID(swigCPtr, this) : PhoneClientJNI.AbstractPhoneEvent_getCUUIDSwigExplicitAbstractPhoneEvent(swigCPtr, this);
	}

	public void setClientUUID(String value) {
		PhoneClientJNI.AbstractPhoneEvent_clientUUID_set(swigCPtr, this, value);
	}

	public String getClientUUID() {
		return PhoneClientJNI.AbstractPhoneEvent_clientUUID_get(swigCPtr, this);
	}

	public void setUCID(String value) {
		PhoneClientJNI.AbstractPhoneEvent_UCID_set(swigCPtr, this, value);
	}

	public String getUCID() {
		return PhoneClientJNI.AbstractPhoneEvent_UCID_get(swigCPtr, this);
	}

	public void setExt(String value) {
		PhoneClientJNI.AbstractPhoneEvent_ext_set(swigCPtr, this, value);
	}

	public String getExt() {
		return PhoneClientJNI.AbstractPhoneEvent_ext_get(swigCPtr, this);
	}
}

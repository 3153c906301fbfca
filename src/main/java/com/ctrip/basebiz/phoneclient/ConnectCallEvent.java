/*
 * Wraps a native connect-call event carrying device ID, calling and called strings, plus the
 * integer isOwerAnswer, all read and written directly on the native object. typeCastPhoneEvent
 * asks native code whether a generic PhoneEvent is this type, returning null when it is not and a
 * non-owning wrapper when it is. The public constructor creates an owned event. delete frees this
 * level, clears its address, and then lets AbstractPhoneEvent and PhoneEvent clear theirs.
 */
package com.ctrip.basebiz.phoneclient;

public class ConnectCallEvent extends AbstractPhoneEvent {
	private transient long swigCPtr;

	protected ConnectCallEvent(long cPtr, boolean cMemoryOwn) {
		super(PhoneClientJNI.ConnectCallEvent_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ConnectCallEvent obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	@SuppressWarnings("deprecation")
	protected void finalize() { delete(); }
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PhoneClientJNI.delete_ConnectCallEvent(swigCPtr);
			}
			swigCPtr = 0;
		}
		// Without this chain, the parent levels would keep a stale address after this level was
		// freed.
		super.delete();
	}

	public ConnectCallEvent() {
		this(PhoneClientJNI.new_ConnectCallEvent(), true);
	}

	public String toString() {
		return PhoneClientJNI.ConnectCallEvent_toString(swigCPtr, this);
	}

	public static ConnectCallEvent typeCastPhoneEvent(PhoneEvent event) {
		long cPtr = PhoneClientJNI.ConnectCallEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
		// The same native event now has two wrappers, and only the one holding ownership frees it.
		return (cPtr == 0) ? null : new ConnectCallEvent(cPtr, false);
	}

	public void setDeviceID(String value) {
		PhoneClientJNI.ConnectCallEvent_deviceID_set(swigCPtr, this, value);
	}

	public String getDeviceID() {
		return PhoneClientJNI.ConnectCallEvent_deviceID_get(swigCPtr, this);
	}

	public void setCalling(String value) {
		PhoneClientJNI.ConnectCallEvent_calling_set(swigCPtr, this, value);
	}

	public String getCalling() {
		return PhoneClientJNI.ConnectCallEvent_calling_get(swigCPtr, this);
	}

	public void setCalled(String value) {
		PhoneClientJNI.ConnectCallEvent_called_set(swigCPtr, this, value);
	}

	public String getCalled() {
		return PhoneClientJNI.ConnectCallEvent_called_get(swigCPtr, this);
	}

	public void setIsOwerAnswer(int value) {
		// Stored as a raw int; no range is enforced on the Java side.
		PhoneClientJNI.ConnectCallEvent_isOwerAnswer_set(swigCPtr, this, value);
	}

	public int getIsOwerAnswer() {
		return PhoneClientJNI.ConnectCallEvent_isOwerAnswer_get(swigCPtr, this);
	}
}

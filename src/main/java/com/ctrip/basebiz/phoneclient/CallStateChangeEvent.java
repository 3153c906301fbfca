/*
 * Wraps a native call-state change event that holds the current state and the change time, both as
 * strings. typeCastPhoneEvent narrows a generic PhoneEvent through native code, giving null on
 * mismatch and a non-owning wrapper on success. delete frees this level before chaining to
 * AbstractPhoneEvent.
 */
package com.ctrip.basebiz.phoneclient;

public class CallStateChangeEvent extends AbstractPhoneEvent {
	private transient long swigCPtr;

	protected CallStateChangeEvent(long cPtr, boolean cMemoryOwn) {
		super(PhoneClientJNI.CallStateChangeEvent_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(CallStateChangeEvent obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	@SuppressWarnings("deprecation")
	protected void finalize() { delete(); }
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PhoneClientJNI.delete_CallStateChangeEvent(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public CallStateChangeEvent() {
		this(PhoneClientJNI.new_CallStateChangeEvent(), true);
	}

	public String toString() {
		return PhoneClientJNI.CallStateChangeEvent_toString(swigCPtr, this);
	}

	public static CallStateChangeEvent typeCastPhoneEvent(PhoneEvent event) {
		long cPtr = PhoneClientJNI.CallStateChangeEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
		// A successful cast shares the native event without owning it, so only the original
		// wrapper's delete can free it.
		return (cPtr == 0) ? null : new CallStateChangeEvent(cPtr, false);
	}

	public void setCurrentState(String value) {
		// The state is stored as free text, not as a CallState, so no enum conversion or
		// validation happens here.
		PhoneClientJNI.CallStateChangeEvent_currentState_set(swigCPtr, this, value);
	}

	public String getCurrentState() {
		return PhoneClientJNI.CallStateChangeEvent_currentState_get(swigCPtr, this);
	}

	public void setStateChageTime(String value) {
		PhoneClientJNI.CallStateChangeEvent_stateChageTime_set(swigCPtr, this, value);
	}

	public String getStateChageTime() {
		return PhoneClientJNI.CallStateChangeEvent_stateChageTime_get(swigCPtr, this);
	}
}

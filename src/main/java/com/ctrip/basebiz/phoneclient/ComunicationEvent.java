/*
 * Wraps a native connection-status event holding a ComunicationState and a message string. The
 * state crosses to and from native code as its integer swigValue. typeCastPhoneEvent narrows a
 * generic PhoneEvent, giving null on mismatch and a non-owning wrapper on success. delete chains
 * to AbstractPhoneEvent after freeing this level.
 */
package com.ctrip.basebiz.phoneclient;

public class ComunicationEvent extends AbstractPhoneEvent {
	private transient long swigCPtr;

	protected ComunicationEvent(long cPtr, boolean cMemoryOwn) {
		super(PhoneClientJNI.ComunicationEvent_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ComunicationEvent obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	@SuppressWarnings("deprecation")
	protected void finalize() { delete(); }
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PhoneClientJNI.delete_ComunicationEvent(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public ComunicationEvent() {
		this(PhoneClientJNI.new_ComunicationEvent(), true);
	}

	public String toString() {
		return PhoneClientJNI.ComunicationEvent_toString(swigCPtr, this);
	}

	public static ComunicationEvent typeCastPhoneEvent(PhoneEvent event) {
		long cPtr = PhoneClientJNI.ComunicationEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
		// Ownership false: the cast view must not free an event that another wrapper owns.
		return (cPtr == 0) ? null : new ComunicationEvent(cPtr, false);
	}

	public void setComunicationState(ComunicationState value) {
		// A null value throws NullPointerException here before anything reaches native code.
		PhoneClientJNI.ComunicationEvent_comunicationState_set(swigCPtr, this, value.swigValue());
	}

	public ComunicationState getComunicationState() {
		// A native integer outside 0 to 3 makes swigToEnum throw IllegalArgumentException.
		return ComunicationState.swigToEnum(PhoneClientJNI.ComunicationEvent_comunicationState_get(swigCPtr, this));
	}

	public void setMessage(String value) {
		PhoneClientJNI.ComunicationEvent_message_set(swigCPtr, this, value);
	}

	public String getMessage() {
		return PhoneClientJNI.ComunicationEvent_message_get(swigCPtr, this);
	}
}

/*
 * Wraps a native alerting event that carries device ID, calling and called strings, each read or
 * written directly on the native object. typeCastPhoneEvent turns a generic PhoneEvent into this
 * type by asking native code for a matching address. It returns null when there is none, and the
 * result never owns memory. delete frees this level and then chains to AbstractPhoneEvent.
 */
package com.ctrip.basebiz.phoneclient;

public class AlertingEvent extends AbstractPhoneEvent {
	private transient long swigCPtr;

	protected AlertingEvent(long cPtr, boolean cMemoryOwn) {
		super(PhoneClientJNI.AlertingEvent_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(AlertingEvent obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	@SuppressWarnings("deprecation")
	protected void finalize() { delete(); }
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PhoneClientJNI.delete_AlertingEvent(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	public AlertingEvent() {
		// The no-argument constructor creates a native event that this wrapper owns and frees on
		// delete.
		this(PhoneClientJNI.new_AlertingEvent(), true);
	}

	public String toString() {
		return PhoneClientJNI.AlertingEvent_toString(swigCPtr, this);
	}

	public static AlertingEvent typeCastPhoneEvent(PhoneEvent event) {
		long cPtr = PhoneClientJNI.AlertingEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
		// Zero means the native event is not an alerting event. The wrapper is built with
		// ownership false, so deleting it leaves the original holder responsible.
		return (cPtr == 0) ? null : new AlertingEvent(cPtr, false);
	}

	public void setDeviceID(String value) {
		PhoneClientJNI.AlertingEvent_deviceID_set(swigCPtr, this, value);
	}

	public String getDeviceID() {
		return PhoneClientJNI.AlertingEvent_deviceID_get(swigCPtr, this);
	}

	public void setCalling(String value) {
		PhoneClientJNI.AlertingEvent_calling_set(swigCPtr, this, value);
	}

	public String getCalling() {
		return PhoneClientJNI.AlertingEvent_calling_get(swigCPtr, this);
	}

	public void setCalled(String value) {
		PhoneClientJNI.AlertingEvent_called_set(swigCPtr, this, value);
	}

	public String getCalled() {
		return PhoneClientJNI.AlertingEvent_called_get(swigCPtr, this);
	}
}

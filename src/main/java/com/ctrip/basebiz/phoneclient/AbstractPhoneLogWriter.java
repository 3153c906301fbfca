/*
 * Java handle for a native log writer that is configured once at construction with three
 * PjsipLogLevel thresholds and a storage root path; the getters read these values back from
 * native. Like the event wrapper, it connects itself to the native side so native code can call
 * write on a Java subclass. write picks the dispatching or the explicit base native call by exact
 * runtime class. This class holds its own ownership flag, and there is no parent delete to chain
 * to.
 */
package com.ctrip.basebiz.phoneclient;

public class AbstractPhoneLogWriter {
	private transient long swigCPtr;

	/**
	 * True while this wrapper must free the native writer. swigReleaseOwnership and
	 * swigTakeOwnership flip the flag and report the change to native code.
	 */
	protected transient boolean swigCMemOwn;

	protected AbstractPhoneLogWriter(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(AbstractPhoneLogWriter obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	@SuppressWarnings("deprecation")
	protected void finalize() { delete(); }
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// The flag is cleared first, so repeated delete or finalize calls free the writer
				// at most once.
				swigCMemOwn = false;
				PhoneClientJNI.delete_AbstractPhoneLogWriter(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	protected void swigDirectorDisconnect() {
		swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		PhoneClientJNI.AbstractPhoneLogWriter_change_ownership(this, swigCPtr, false);
	}

	public void swigTakeOwnership() {
		swigCMemOwn = true;
		PhoneClientJNI.AbstractPhoneLogWriter_change_ownership(this, swigCPtr, true);
	}

	public AbstractPhoneLogWriter(PjsipLogLevel level, PjsipLogLevel consoleLogLevel, PjsipLogLevel msgLogLevel, String sdcardRoot) {
		// Each level crosses as its integer swigValue. A null level throws NullPointerException
		// before any native object is created.
		this(PhoneClientJNI.new_AbstractPhoneLogWriter(level.swigValue(), consoleLogLevel.swigValue(), msgLogLevel.swigValue(), sdcardRoot), true);
		PhoneClientJNI.AbstractPhoneLogWriter_director_connect(this, swigCPtr, swigCMemOwn, true);
	}

	public void write(PjsipLogLevel level, int tid, String logText, String prefix) {
		// The exact-class check keeps a subclass's call to super.write on the base native
		// implementation instead of re-entering Java.
		if (getClass() == AbstractPhoneLogWriter.class) PhoneClientJNI.AbstractPhoneLogWriter_write(swigCPtr, this, level.swigValue(), tid, logText, prefix); else PhoneClientJNI.AbstractPhoneLogWriter_writeSwigExplicitAbstractPhoneLogWriter(swigCPtr, this, level.swigValue(), tid, logText, prefix);
	}

	public PjsipLogLevel getLogLevel() {
		// An integer that matches no constant makes swigToEnum throw IllegalArgumentException.
		return PjsipLogLevel.swigToEnum(PhoneClientJNI.AbstractPhoneLogWriter_getLogLevel(swigCPtr, this));
	}

	public PjsipLogLevel getConsoleLogLevel() {
		return PjsipLogLevel.swigToEnum(PhoneClientJNI.AbstractPhoneLogWriter_getConsoleLogLevel(swigCPtr, this));
	}

	public PjsipLogLevel getMsgLogLevel() {
		return PjsipLogLevel.swigToEnum(PhoneClientJNI.AbstractPhoneLogWriter_getMsgLogLevel(swigCPtr, this));
	}

	public String getSdCardPath() {
		return PhoneClientJNI.AbstractPhoneLogWriter_getSdCardPath(swigCPtr, this);
	}
}

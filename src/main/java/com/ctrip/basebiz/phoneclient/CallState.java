/*
 * Call states shared with native code; each constant carries the integer that crosses the JNI
 * boundary. All constants are declared without arguments, so the SwigNext counter gives them 0
 * through 7 in declaration order.
 */
package com.ctrip.basebiz.phoneclient;

public enum CallState {
	NOSTATE,
	CALLING,
	INCOMING,
	EARLY,
	CONNECTING,
	CONFIRMED,
	HELD,
	CALL_DISCONNECTTED;

	public final int swigValue() {
		return swigValue;
	}

	public static CallState swigToEnum(int swigValue) {
		CallState[] swigValues = CallState.class.getEnumConstants();
		// Fast path: when the value equals its own position, for example 5 gives CONFIRMED, it
		// indexes directly. Otherwise it scans, and an unknown value throws.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (CallState swigEnum : swigValues)
			if (swigEnum.swigValue == swigValue)
				return swigEnum;
		throw new IllegalArgumentException("No enum " + CallState.class + " with value " + swigValue);
	}

	@SuppressWarnings("unused")
	private CallState() {
		this.swigValue = SwigNext.next++;
	}

	@SuppressWarnings("unused")
	private CallState(int swigValue) {
		this.swigValue = swigValue;
		// An explicit value resets the counter, so the next implicit constant gets value+1.
		SwigNext.next = swigValue+1;
	}

	@SuppressWarnings("unused")
	private CallState(CallState swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue+1;
	}

	private final int swigValue;

	private static class SwigNext {
		/**
		 * Kept in a nested class because enum constructors cannot touch the enum's own static
		 * fields.
		 */
		private static int next = 0;
	}
}

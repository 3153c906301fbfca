/*
 * Connection states shared with native code as integers. With no explicit values, REINIT,
 * CONNECTTED, DISCONNECTTED and UNKNOWN take 0, 1, 2 and 3 from the SwigNext counter.
 */
package com.ctrip.basebiz.phoneclient;

public enum ComunicationState {
	REINIT,
	CONNECTTED,
	DISCONNECTTED,
	UNKNOWN;

	public final int swigValue() {
		return swigValue;
	}

	public static ComunicationState swigToEnum(int swigValue) {
		ComunicationState[] swigValues = ComunicationState.class.getEnumConstants();
		// Example: 2 indexes straight to DISCONNECTTED, while 7 fails both the bounds test and the
		// scan and throws.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (ComunicationState swigEnum : swigValues)
			if (swigEnum.swigValue == swigValue)
				return swigEnum;
		throw new IllegalArgumentException("No enum " + ComunicationState.class + " with value " + swigValue);
	}

	@SuppressWarnings("unused")
	private ComunicationState() {
		this.swigValue = SwigNext.next++;
	}

	@SuppressWarnings("unused")
	private ComunicationState(int swigValue) {
		this.swigValue = swigValue;
		// Resetting the counter makes any later implicit constant continue from this explicit
		// value.
		SwigNext.next = swigValue+1;
	}

	@SuppressWarnings("unused")
	private ComunicationState(ComunicationState swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue+1;
	}

	private final int swigValue;

	private static class SwigNext {
		private static int next = 0;
	}
}

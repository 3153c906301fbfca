/*
 * Two-state mute flag mapped to integer codes through the counter in SwigNext: NOT_MUTE 0 and MUTE
 * 1.
 */
package com.ctrip.basebiz.phoneclient;

public enum MuteType {
	NOT_MUTE,  
	MUTE;

  public final int swigValue() {
    return swigValue;
  }

  public static MuteType swigToEnum(int swigValue) {
    MuteType[] swigValues = MuteType.class.getEnumConstants();
    // Before using the index, the code checks both bounds and that the constant at that index
    // carries the code. So swigToEnum(1) returns MUTE at once, while swigToEnum(2) falls through
    // to the scan and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MuteType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MuteType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MuteType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MuteType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MuteType(MuteType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}

/*
 * Maps each hangup outcome to an integer code for native calls: swigValue() gives a constant's
 * code and swigToEnum turns a code back into a constant. Every constant uses the no-argument
 * constructor, so the codes run from REJECT 0 to OTHER 7 in declaration order.
 */
package com.ctrip.basebiz.phoneclient;

public enum HangupStatus {
  REJECT,
  BUSY,
  NOANSWER,
  CANCEL,
  NORMAL,
  REQUEST_TIMEOUT,
  NOT_FOUND,
  OTHER;

  public final int swigValue() {
    return swigValue;
  }

  public static HangupStatus swigToEnum(int swigValue) {
    HangupStatus[] swigValues = HangupStatus.class.getEnumConstants();
    // The fast path works when codes match positions, so swigToEnum(3) returns CANCEL by index.
    // For swigToEnum(8) the bounds test fails, the scan finds no match, and the method throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (HangupStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + HangupStatus.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private HangupStatus() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private HangupStatus(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private HangupStatus(HangupStatus swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}

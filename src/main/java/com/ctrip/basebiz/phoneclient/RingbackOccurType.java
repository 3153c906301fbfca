/*
 * Enumerates the two ringback cases passed to PhoneSDK.setRingback. Their int values are assigned
 * in declaration order through the SwigNext counter.
 */
package com.ctrip.basebiz.phoneclient;

/**
 *  回铃音类型
 */
public enum RingbackOccurType {
  /**
   * the phone rings, 被叫振铃
   */
  RINGBACK_ALERTING,
  /**
   * the callee rings , 主叫振铃
   */
  RINGBACK_OUTCALL;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Looks the value up as an index, then falls back to scanning. RINGBACK_ALERTING is 0 and
   * RINGBACK_OUTCALL is 1, so swigToEnum(1) returns RINGBACK_OUTCALL and swigToEnum(2) throws
   * IllegalArgumentException.
   */
  public static RingbackOccurType swigToEnum(int swigValue) {
    RingbackOccurType[] swigValues = RingbackOccurType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RingbackOccurType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RingbackOccurType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private RingbackOccurType() {
    // Each constant declared without arguments takes the current counter value and advances it.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private RingbackOccurType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private RingbackOccurType(RingbackOccurType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}

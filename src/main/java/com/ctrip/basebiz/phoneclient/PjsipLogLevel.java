/*
 * Enumerates the native log levels as ints passed through JNI. Every constant uses the no-argument
 * constructor, which reads the SwigNext counter, so the values run 0 to 6 in declaration order
 * (NONE 0, VERBOSE 6).
 */
package com.ctrip.basebiz.phoneclient;

/**
 *  pjsip日志等级
 */
public enum PjsipLogLevel {
  /**
   * 不打印pjsip日志
   */
  NONE,
  /**
   * fatal error log等级
   */
  FATAL,
  /**
   * error log等级
   */
  ERROR,
  /**
   * warning log等级
   */
  WARN,
  /**
   * info log等级
   */
  INFO,
  /**
   * debug log等级
   */
  DBG,
  /**
   * verbose log等级
   */
  VERBOSE;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * First tries the value as an array index, and falls back to a linear scan when the constant at
   * that index holds a different value. For example, 5 returns DBG directly and 9 throws.
   */
  public static PjsipLogLevel swigToEnum(int swigValue) {
    PjsipLogLevel[] swigValues = PjsipLogLevel.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PjsipLogLevel swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PjsipLogLevel.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PjsipLogLevel() {
    // Takes the next counter value and advances it.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PjsipLogLevel(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PjsipLogLevel(PjsipLogLevel swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * The counter lives in a nested class so that enum constructors can write to it while the
     * constants are being built.
     */
    private static int next = 0;
  }
}

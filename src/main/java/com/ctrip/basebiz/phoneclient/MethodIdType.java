/*
 * Lists method kinds and maps each to an integer code. All seven constants use the default
 * constructor, giving INVITE 0 through OTHER_METHOD 6.
 */
package com.ctrip.basebiz.phoneclient;

public enum MethodIdType {
  INVITE,
  CANCLE,
  ACK,
  BYE,
  REGITER,
  OPTIONS,
  OTHER_METHOD;

  public final int swigValue() {
    return swigValue;
  }

  public static MethodIdType swigToEnum(int swigValue) {
    MethodIdType[] swigValues = MethodIdType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // This scan handles codes that do not match a position, for example if a constant were given
    // an explicit code. A code such as 7 or -1 finds nothing and reaches the exception.
    for (MethodIdType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MethodIdType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MethodIdType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MethodIdType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MethodIdType(MethodIdType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}

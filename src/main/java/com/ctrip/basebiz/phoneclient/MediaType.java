/*
 * Separates input from output media and maps INPUT to code 0 and OUTPUT to 1 through the SwigNext
 * counter. swigToEnum is the reverse lookup and throws on an unknown code.
 */
package com.ctrip.basebiz.phoneclient;

public enum MediaType {
  INPUT,
  OUTPUT;

  public final int swigValue() {
    return swigValue;
  }

  public static MediaType swigToEnum(int swigValue) {
    MediaType[] swigValues = MediaType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MediaType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MediaType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MediaType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private MediaType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MediaType(MediaType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}

/*
 * Maps transport kinds to ints that are read from the native library while the enum class is
 * initialised, so loading this class requires the JNI methods to be reachable.
 */
package com.ctrip.basebiz.phoneclient;

/**
 *  网络协议类型
 */
public enum SDKTransportConfig {
  UDP(PhoneClientJNI.UDP_get()),
  TCP(PhoneClientJNI.TCP_get()),
  TLS(PhoneClientJNI.TLS_get()),
  BOTH(PhoneClientJNI.BOTH_get());

  public final int swigValue() {
    return swigValue;
  }

  public static SDKTransportConfig swigToEnum(int swigValue) {
    SDKTransportConfig[] swigValues = SDKTransportConfig.class.getEnumConstants();
    // The index shortcut only succeeds when a constant's native value matches its position.
    // Otherwise the loop scans every constant, and a value matching none of them throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SDKTransportConfig swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SDKTransportConfig.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private SDKTransportConfig() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private SDKTransportConfig(int swigValue) {
    // Every constant here uses this constructor, so each value comes from the native getter, and
    // the counter is moved past it.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private SDKTransportConfig(SDKTransportConfig swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}

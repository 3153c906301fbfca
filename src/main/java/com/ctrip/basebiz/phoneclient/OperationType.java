/*
 * Maps each call operation to an integer code fetched from PhoneClientJNI when the enum
 * initializes, and converts both ways: swigValue() reads a constant's code and swigToEnum turns a
 * code back into its constant. Every listed constant uses the int constructor, which also moves
 * the shared SwigNext counter to one past its code, so a later no-argument constant would continue
 * from there.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * call的操作的枚举类型
 */

public enum OperationType {
  MAKE_CALL(PhoneClientJNI.MAKE_CALL_get()), // 主动发起通话
  ANSWER(PhoneClientJNI.ANSWER_get()), // 接听电话
  HOLD(PhoneClientJNI.HOLD_get()), // 通话等待、多路切换
  RETRIEVE(PhoneClientJNI.RETRIEVE_get()), // 取消通话等待、从多路切换到单路通话
  HANGUP(PhoneClientJNI.HANGUP_get()), // 挂断电话
  TRANSFER(PhoneClientJNI.TRANSFER_get()), // 转移通话
  CONFERENCE(PhoneClientJNI.CONFERENCE_get()), // 组建通话会议
  GET_DUMP(PhoneClientJNI.GET_DUMP_get()), // 获取Dump
  DELETE_CALLS(PhoneClientJNI.DELETE_CALLS_get()), // 清除所有未挂通话
  UPDATE_CALL_MEDIAS(PhoneClientJNI.UPDATE_CALL_MEDIAS_get()), // 更新媒体流
  SET_VOLUME(PhoneClientJNI.SET_VOLUME_get()), // 设置声音
  REGISTER(PhoneClientJNI.REGISTER_get()), // 手机登陆
  UPDATE_REGISTER(PhoneClientJNI.UPDATE_REGISTER_get()), // 更新token
  IPCHANGE(PhoneClientJNI.IPCHANGE_get()), // 网络环境改变
  SET_MUTE(PhoneClientJNI.SET_MUTE_get()), // 设置静音
  SEND_INSTANT_MESSAGE(PhoneClientJNI.SEND_INSTANT_MESSAGE_get()); // 发送IM消息

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the constant at the position equal to the code first, then scans every constant; e.g.
   * code 3 returns the constant at position 3 directly only if that constant holds 3, otherwise
   * the loop finds it.
   */
  public static OperationType swigToEnum(int swigValue) {
    OperationType[] swigValues = OperationType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (OperationType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A code that matches no constant ends here instead of returning null.
    throw new IllegalArgumentException("No enum " + OperationType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private OperationType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private OperationType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private OperationType(OperationType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}

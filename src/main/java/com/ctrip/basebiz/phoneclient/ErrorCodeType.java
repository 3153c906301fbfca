/*
 * Lists the error codes shared with the native phone client. Each named constant reads its integer
 * from a PhoneClientJNI getter while the class is initialized, and SUCCESS takes the next value
 * after the previous constant. swigValue() is used to convert a constant to native form, and
 * swigToEnum maps a native integer back to a constant, throwing when no constant matches. The
 * SwigNext counter, shared by the constructors, is what gives SUCCESS its value.
 */
package com.ctrip.basebiz.phoneclient;

public enum ErrorCodeType {
  RSN_EXIST_STATION_LOGIN(PhoneClientJNI.RSN_EXIST_STATION_LOGIN_get()),
  RSN_EXIST_AGENT_LOGIN(PhoneClientJNI.RSN_EXIST_AGENT_LOGIN_get()),
  RSN_INVALID_STATION_NO(PhoneClientJNI.RSN_INVALID_STATION_NO_get()),
  RSN_INVALID_AGENT_NO(PhoneClientJNI.RSN_INVALID_AGENT_NO_get()),
  RSN_INVALID_STATION_STATE(PhoneClientJNI.RSN_INVALID_STATION_STATE_get()),
  RSN_UNKNOWED_LOGIN_ERR(PhoneClientJNI.RSN_UNKNOWED_LOGIN_ERR_get()),
  RSN_WRONG_AGENT_PASSWORD(PhoneClientJNI.RSN_WRONG_AGENT_PASSWORD_get()),
  RSN_MONITOR_DEVICE_ERROR(PhoneClientJNI.RSN_MONITOR_DEVICE_ERROR_get()),
  RSN_INVALID_CALL_ID(PhoneClientJNI.RSN_INVALID_CALL_ID_get()),
  RSN_INVALID_CONNECTION(PhoneClientJNI.RSN_INVALID_CONNECTION_get()),
  RSN_DEVICE_NO_READY(PhoneClientJNI.RSN_DEVICE_NO_READY_get()),
  RSN_FUNCTION_TIMEOUT(PhoneClientJNI.RSN_FUNCTION_TIMEOUT_get()),
  RSN_CALL_STATE_ERROR(PhoneClientJNI.RSN_CALL_STATE_ERROR_get()),
  RSN_SEND_EVENT_ERROR(PhoneClientJNI.RSN_SEND_EVENT_ERROR_get()),
  RSN_MAX_DEVICEID_LENGTH(PhoneClientJNI.RSN_MAX_DEVICEID_LENGTH_get()),
  RSN_ERROR_FUNCTION_CODE(PhoneClientJNI.RSN_ERROR_FUNCTION_CODE_get()),
  RSN_FUNCTION_RESPOND_TIMEOUT(PhoneClientJNI.RSN_FUNCTION_RESPOND_TIMEOUT_get()),
  RSN_NO_DEFINE_FUNCTIONSTEP(PhoneClientJNI.RSN_NO_DEFINE_FUNCTIONSTEP_get()),
  DESTROYING_CLIENT(PhoneClientJNI.DESTROYING_CLIENT_get()),
  RSN_DBSERVER_ERROR(PhoneClientJNI.RSN_DBSERVER_ERROR_get()),
  RSN_LINK_NOT_UP(PhoneClientJNI.RSN_LINK_NOT_UP_get()),
  RSN_EXCEPTION_EXIT(PhoneClientJNI.RSN_EXCEPTION_EXIT_get()),
  RSN_IS_SENDING(PhoneClientJNI.RSN_IS_SENDING_get()),
  RSN_ISNOT_RESPOND(PhoneClientJNI.RSN_ISNOT_RESPOND_get()),
  SWITCHING_NETWORK(PhoneClientJNI.SWITCHING_NETWORK_get()),
  NULL_PARAM(PhoneClientJNI.NULL_PARAM_get()),
  CALL_EXISTS(PhoneClientJNI.CALL_EXISTS_get()),
  RSN_NOT_FOUND(PhoneClientJNI.RSN_NOT_FOUND_get()),
  RSN_BUSY_HERE(PhoneClientJNI.RSN_BUSY_HERE_get()),
  RSN_SC_DECLINE(PhoneClientJNI.RSN_SC_DECLINE_get()),
  RSN_SUCCESS_ALERTING(PhoneClientJNI.RSN_SUCCESS_ALERTING_get()),
  RSN_SUCCESS_CONNECTED(PhoneClientJNI.RSN_SUCCESS_CONNECTED_get()),
  REGISTER_FAILED(PhoneClientJNI.REGISTER_FAILED_get()),
  ILLEGAL_OPERATION(PhoneClientJNI.ILLEGAL_OPERATION_get()),
  AUDIO_INIT_FAILED(PhoneClientJNI.AUDIO_INIT_FAILED_get()),
  SERVICE_UNAVAILABLE(PhoneClientJNI.SERVICE_UNAVAILABLE_get()),
  /**
   * Has no argument, so it uses the no-argument constructor and takes the value one higher than
   * SERVICE_UNAVAILABLE's native value.
   */
  SUCCESS;

  public final int swigValue() {
    return swigValue;
  }

  public static ErrorCodeType swigToEnum(int swigValue) {
    ErrorCodeType[] swigValues = ErrorCodeType.class.getEnumConstants();
    // Fast path: if the native values run 0, 1, 2... in declaration order, a value of 3 is found
    // directly at index 3. The equality check guards against values that are not contiguous.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Otherwise the constants are scanned one by one, and the first constant with an equal value
    // is returned.
    for (ErrorCodeType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached for any integer that no constant carries, including a negative one.
    throw new IllegalArgumentException("No enum " + ErrorCodeType.class + " with value " + swigValue);
  }

  private ErrorCodeType() {
    // Takes the counter and then moves it on. For example, if the constant before it read 35, this
    // one gets 36 and the counter becomes 37.
    this.swigValue = SwigNext.next++;
  }

  private ErrorCodeType(int swigValue) {
    this.swigValue = swigValue;
    // Moves the counter past this value so that a following no-argument constant continues from
    // here.
    SwigNext.next = swigValue+1;
  }

  private ErrorCodeType(ErrorCodeType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because Java does not let enum constructors use the enum's
   * own non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}

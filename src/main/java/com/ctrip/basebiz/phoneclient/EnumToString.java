/*
 * Turns enum values and raw integer codes into text by asking PhoneClientJNI. Overloads that take
 * an enum pass its swigValue(), while those that take an int forward the number unchanged. Every
 * lookup is static, so an instance only carries a native address that these methods never use.
 * Destroy is a separate static native call.
 */
package com.ctrip.basebiz.phoneclient;

public class EnumToString {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EnumToString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EnumToString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_EnumToString(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Creates an owned native instance that the static lookups below do not need.
   */
  public EnumToString() {
    this(PhoneClientJNI.new_EnumToString(), true);
  }

  public static String GetStringPjsipLogLevel(PjsipLogLevel pjsipLogLevel) {
    // A null enum argument throws NullPointerException at swigValue() before the native side is
    // reached.
    return PhoneClientJNI.EnumToString_GetStringPjsipLogLevel(pjsipLogLevel.swigValue());
  }

  /**
   * Takes a plain int, so Java checks nothing and any number goes straight to the native side.
   */
  public static String GetStringAudioMediaConfType(int codeType) {
    return PhoneClientJNI.EnumToString_GetStringAudioMediaConfType(codeType);
  }

  public static String GetStringCallState(CallState callState) {
    return PhoneClientJNI.EnumToString_GetStringCallState(callState.swigValue());
  }

  public static String GetStringComunicationState(ComunicationState comunicationState) {
    return PhoneClientJNI.EnumToString_GetStringComunicationState(comunicationState.swigValue());
  }

  public static String GetStringErrorCodeType(ErrorCodeType errorCodeType) {
    return PhoneClientJNI.EnumToString_GetStringErrorCodeType(errorCodeType.swigValue());
  }

  public static String GetStringEventIdType(EventIdType eventIdType) {
    return PhoneClientJNI.EnumToString_GetStringEventIdType(eventIdType.swigValue());
  }

  public static String GetStringHangupStatus(HangupStatus hangupStatus) {
    return PhoneClientJNI.EnumToString_GetStringHangupStatus(hangupStatus.swigValue());
  }

  public static String GetStringMediaRoute(MediaRoute mediaR) {
    return PhoneClientJNI.EnumToString_GetStringMediaRoute(mediaR.swigValue());
  }

  public static String GetStringMediaType(MediaType mediaT) {
    return PhoneClientJNI.EnumToString_GetStringMediaType(mediaT.swigValue());
  }

  public static String GetStringMuteType(MuteType muteT) {
    return PhoneClientJNI.EnumToString_GetStringMuteType(muteT.swigValue());
  }

  public static String GetStringRingbackOccurType(RingbackOccurType ringbackT) {
    return PhoneClientJNI.EnumToString_GetStringRingbackOccurType(ringbackT.swigValue());
  }

  /**
   * Takes a raw int in the same way, with no enum conversion or range check in Java.
   */
  public static String GetStringInvCallState(int callSt) {
    return PhoneClientJNI.EnumToString_GetStringInvCallState(callSt);
  }

  /**
   * The integer status code is passed through as it is.
   */
  public static String GetStringStatusCode(int statusCode) {
    return PhoneClientJNI.EnumToString_GetStringStatusCode(statusCode);
  }

  /**
   * The parameter name does not match the method name, but the int is forwarded unchanged to the
   * MethodIdType lookup.
   */
  public static String GetStringMethodIdType(int exceptionFeature) {
    return PhoneClientJNI.EnumToString_GetStringMethodIdType(exceptionFeature);
  }

  public static String GetStringOperationType(OperationType type) {
    return PhoneClientJNI.EnumToString_GetStringOperationType(type.swigValue());
  }

  /**
   * Unlike delete, this passes no instance address to the native side.
   */
  public static void Destroy() {
    PhoneClientJNI.EnumToString_Destroy();
  }

}

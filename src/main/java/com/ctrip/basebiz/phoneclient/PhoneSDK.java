/*
 * Wraps one native phone SDK object, held by its address in swigCPtr, and forwards every call to a
 * static in PhoneClientJNI along with that address and this wrapper. Integer results come back as
 * ErrorCodeType through swigToEnum, and returned native addresses come back in ErrorTypeAndUUID,
 * PhoneCallInfo or vector wrappers. The public constructor creates the native object around a
 * PhoneEventListener and links it back to this Java instance. swigCMemOwn decides whether delete
 * frees the native object, and delete sets swigCPtr to 0 afterwards.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneSDK {
  /**
   * Native address of the wrapped object; it becomes 0 once delete has run, and that 0 is what
   * later forwarding calls pass on.
   */
  private transient long swigCPtr;
  /**
   * True when delete must free the native object. The public constructor sets it, and
   * swigReleaseOwnership and swigTakeOwnership change it.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an address that already exists without creating anything; cMemoryOwn decides whether
   * this wrapper frees it later.
   */
  protected PhoneSDK(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address 0, so native calls get a null pointer instead of a
   * NullPointerException.
   */
  protected static long getCPtr(PhoneSDK obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets garbage collection free an owned native object when delete was never called explicitly.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Calling this again does nothing, because after the first call swigCPtr is 0. Being
   * synchronized stops an explicit call and the finalizer from both reaching the native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so no later path can free the same object
        // again.
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneSDK(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped first, so the delete that follows only zeroes the address and leaves the
   * native object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete no longer frees the native object, and the native side is told of the
   * change with false.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PhoneClientJNI.PhoneSDK_change_ownership(this, swigCPtr, false);
  }

  /**
   * Marks this wrapper as the owner again, so delete will free the native object, and tells the
   * native side with true.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PhoneClientJNI.PhoneSDK_change_ownership(this, swigCPtr, true);
  }

  /**
   * Builds the native object from the listener's address and the listener itself and takes
   * ownership. director_connect then ties that native object to this Java instance, so native
   * callbacks can reach it.
   */
  public PhoneSDK(PhoneEventListener listener) {
    this(PhoneClientJNI.new_PhoneSDK(PhoneEventListener.getCPtr(listener), listener), true);
    PhoneClientJNI.PhoneSDK_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void registerThread() {
    PhoneClientJNI.PhoneSDK_registerThread(swigCPtr, this);
  }

  public void addEventListener(PhoneEventListener listener) {
    PhoneClientJNI.PhoneSDK_addEventListener(swigCPtr, this, PhoneEventListener.getCPtr(listener), listener);
  }

  public void removeEventListener(PhoneEventListener listener) {
    PhoneClientJNI.PhoneSDK_removeEventListener(swigCPtr, this, PhoneEventListener.getCPtr(listener), listener);
  }

  /**
   * The native int goes through swigToEnum, which throws IllegalArgumentException if no
   * ErrorCodeType constant carries that value.
   */
  public ErrorCodeType init(PhoneInfo phoneInfo) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_init(swigCPtr, this, PhoneInfo.getCPtr(phoneInfo), phoneInfo));
  }

  /**
   * The returned native result is wrapped with ownership true, so the ErrorTypeAndUUID wrapper is
   * marked as its owner.
   */
  public ErrorTypeAndUUID call(String extension, String phone, String ucid) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_call(swigCPtr, this, extension, phone, ucid), true);
  }

  public ErrorTypeAndUUID answer() {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_answer(swigCPtr, this), true);
  }

  /**
   * This overload takes a uuid and calls the __SWIG_1 entry point; the no-argument hold below uses
   * __SWIG_0.
   */
  public ErrorCodeType hold(String uuid) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_hold__SWIG_1(swigCPtr, this, uuid));
  }

  public ErrorCodeType hold() {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_hold__SWIG_0(swigCPtr, this));
  }

  public ErrorTypeAndUUID holdUCID(String UCID) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_holdUCID(swigCPtr, this, UCID), true);
  }

  public boolean destroy() {
    return PhoneClientJNI.PhoneSDK_destroy(swigCPtr, this);
  }

  public ErrorCodeType retrieve(String uuid) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_retrieve__SWIG_1(swigCPtr, this, uuid));
  }

  public ErrorCodeType retrieve() {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_retrieve__SWIG_0(swigCPtr, this));
  }

  public ErrorTypeAndUUID retrieveUCID(String UCID) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_retrieveUCID(swigCPtr, this, UCID), true);
  }

  /**
   * In the hangup pair the numbering is the other way round: this overload with a reason uses
   * __SWIG_0, and hangup() uses __SWIG_1.
   */
  public ErrorCodeType hangup(String reason) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_hangup__SWIG_0(swigCPtr, this, reason));
  }

  public ErrorTypeAndUUID hangupUCID(String UCID) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_hangupUCID(swigCPtr, this, UCID), true);
  }

  public ErrorCodeType hangup() {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_hangup__SWIG_1(swigCPtr, this));
  }

  public ErrorCodeType transfer() {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_transfer__SWIG_0(swigCPtr, this));
  }

  public ErrorCodeType conference() {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_conference__SWIG_0(swigCPtr, this));
  }

  public ErrorCodeType conference(String uuidA, String uuidB) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_conference__SWIG_1(swigCPtr, this, uuidA, uuidB));
  }

  public ErrorCodeType consultation(String extension, String phone, String ucid) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_consultation(swigCPtr, this, extension, phone, ucid));
  }

  public ErrorCodeType sendDTMF(String tones) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_sendDTMF(swigCPtr, this, tones));
  }

  public ErrorTypeAndUUID sendDTMFUCID(String tones) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_sendDTMFUCID(swigCPtr, this, tones), true);
  }

  /**
   * type.swigValue() is read before the native call, so a null type throws NullPointerException in
   * Java.
   */
  public ErrorCodeType setMute(MuteType type) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_setMute(swigCPtr, this, type.swigValue()));
  }

  public ErrorTypeAndUUID setMuteUCID(MuteType type) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_setMuteUCID(swigCPtr, this, type.swigValue()), true);
  }

  public ErrorTypeAndUUID complexTransfer(String transferTo, String orgUUID, String destinationUUID) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_complexTransfer(swigCPtr, this, transferTo, orgUUID, destinationUUID), true);
  }

  /**
   * This three-argument transfer uses __SWIG_1 and returns a wrapped result. The two-argument
   * transfer uses __SWIG_2, and transfer() uses __SWIG_0.
   */
  public ErrorTypeAndUUID transfer(String transferTo, String transferToAGW, String AGWUUID) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_transfer__SWIG_1(swigCPtr, this, transferTo, transferToAGW, AGWUUID), true);
  }

  public ErrorCodeType transfer(String transferTo, String uuid) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_transfer__SWIG_2(swigCPtr, this, transferTo, uuid));
  }

  public ErrorCodeType invite(String recipient, String userdata, String contentType) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_invite(swigCPtr, this, recipient, userdata, contentType));
  }

  public void handleEvent(PhoneEvent e) {
    PhoneClientJNI.PhoneSDK_handleEvent(swigCPtr, this, PhoneEvent.getCPtr(e), e);
  }

  public int getECConfigOptions() {
    return PhoneClientJNI.PhoneSDK_getECConfigOptions(swigCPtr, this);
  }

  public int getECConfigTailLen() {
    return PhoneClientJNI.PhoneSDK_getECConfigTailLen(swigCPtr, this);
  }

  public void setECConfig(int Options, int tail_len) {
    PhoneClientJNI.PhoneSDK_setECConfig(swigCPtr, this, Options, tail_len);
  }

  /**
   * A native address of 0 becomes null. Otherwise the wrapper is built with ownership false, so
   * deleting it never frees the call info, which the native side keeps.
   */
  public PhoneCallInfo getCurrentCallInfo() {
    long cPtr = PhoneClientJNI.PhoneSDK_getCurrentCallInfo(swigCPtr, this);
    return (cPtr == 0) ? null : new PhoneCallInfo(cPtr, false);
  }

  public void setDataPath(String path) {
    PhoneClientJNI.PhoneSDK_setDataPath(swigCPtr, this, path);
  }

  public void setRingback(RingbackOccurType ringbackOccurType, boolean savePic) {
    PhoneClientJNI.PhoneSDK_setRingback(swigCPtr, this, ringbackOccurType.swigValue(), savePic);
  }

  public ErrorCodeType setMediaRoute(MediaRoute route) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_setMediaRoute(swigCPtr, this, route.swigValue()));
  }

  public int getMediaRoute() {
    return PhoneClientJNI.PhoneSDK_getMediaRoute(swigCPtr, this);
  }

  public ErrorCodeType setVolume(MediaType type, int volume) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_setVolume(swigCPtr, this, type.swigValue(), volume));
  }

  public int getVolume(MediaType type) {
    return PhoneClientJNI.PhoneSDK_getVolume(swigCPtr, this, type.swigValue());
  }

  /**
   * Unlike the single call-info getters, the returned vector is wrapped with ownership true.
   */
  public PhoneCallInfoVector getAllCallInfo() {
    return new PhoneCallInfoVector(PhoneClientJNI.PhoneSDK_getAllCallInfo(swigCPtr, this), true);
  }

  public ErrorCodeType playVoice(String file_name, int times) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_playVoice(swigCPtr, this, file_name, times));
  }

  public boolean ipAddressChanged() {
    return PhoneClientJNI.PhoneSDK_ipAddressChanged(swigCPtr, this);
  }

  /**
   * Works like getCurrentCallInfo, but looks up the entry by callID; a 0 address means null, and
   * the wrapper does not own the data.
   */
  public PhoneCallInfo getPhoneCallInfo(String callID) {
    long cPtr = PhoneClientJNI.PhoneSDK_getPhoneCallInfo(swigCPtr, this, callID);
    return (cPtr == 0) ? null : new PhoneCallInfo(cPtr, false);
  }

  public String getCallDump(String callID) {
    return PhoneClientJNI.PhoneSDK_getCallDump(swigCPtr, this, callID);
  }

  /**
   * A null windowHandler is passed on as address 0.
   */
  public void startVideoPreview(SWIGTYPE_p_void windowHandler) {
    PhoneClientJNI.PhoneSDK_startVideoPreview(swigCPtr, this, SWIGTYPE_p_void.getCPtr(windowHandler));
  }

  public void stopVideoPreview() {
    PhoneClientJNI.PhoneSDK_stopVideoPreview(swigCPtr, this);
  }

  public void showVideoWindow(SWIGTYPE_p_void windowHandler) {
    PhoneClientJNI.PhoneSDK_showVideoWindow(swigCPtr, this, SWIGTYPE_p_void.getCPtr(windowHandler));
  }

  public void hideVideoWindow() {
    PhoneClientJNI.PhoneSDK_hideVideoWindow(swigCPtr, this);
  }

  /**
   * The returned codec vector is wrapped with ownership true.
   */
  public CodecIdVector getCodecEnum() {
    return new CodecIdVector(PhoneClientJNI.PhoneSDK_getCodecEnum(swigCPtr, this), true);
  }

  public void codecSetPriority(String enum_name) {
    PhoneClientJNI.PhoneSDK_codecSetPriority(swigCPtr, this, enum_name);
  }

  public void trackOperationExceptionMethod(int exceptionMethod) {
    PhoneClientJNI.PhoneSDK_trackOperationExceptionMethod(swigCPtr, this, exceptionMethod);
  }

  public int getRxCount() {
    return PhoneClientJNI.PhoneSDK_getRxCount(swigCPtr, this);
  }

  public ErrorCodeType updateRegisterAccount(SipAccountInfo account) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_updateRegisterAccount(swigCPtr, this, SipAccountInfo.getCPtr(account), account));
  }

  public ErrorCodeType sendInstantMessage(String recipient, String body) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_sendInstantMessage(swigCPtr, this, recipient, body));
  }

}

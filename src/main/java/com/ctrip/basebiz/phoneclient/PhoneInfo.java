/*
 * Gathers settings into one object behind swigCPtr: SIP account, jitter buffer, echo, latency and
 * hangup voice-file structures, a transport choice, several integer timings and a log writer.
 * Nested structures are set by passing their handles and read back as new wrappers created with
 * ownership false. Integers and the transport enum are sent as plain values on every set, and
 * nothing is cached on the Java side.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PhoneInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PhoneInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only if owned and then zeroes the handle, so repeat calls and a finalize after an
   * explicit delete do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSipAccountInfo(SipAccountInfo value) {
    // The argument travels as its handle from getCPtr, with null sent as 0; the same holds for the
    // other structure setters and the log writer.
    PhoneClientJNI.PhoneInfo_sipAccountInfo_set(swigCPtr, this, SipAccountInfo.getCPtr(value), value);
  }

  public SipAccountInfo getSipAccountInfo() {
    long cPtr = PhoneClientJNI.PhoneInfo_sipAccountInfo_get(swigCPtr, this);
    // A handle of 0 returns null, so callers of this and the other structure getters must check
    // for null.
    return (cPtr == 0) ? null : new SipAccountInfo(cPtr, false);
  }

  public void setJetterBufferConfig(JetterBufferConfig value) {
    PhoneClientJNI.PhoneInfo_jetterBufferConfig_set(swigCPtr, this, JetterBufferConfig.getCPtr(value), value);
  }

  public JetterBufferConfig getJetterBufferConfig() {
    long cPtr = PhoneClientJNI.PhoneInfo_jetterBufferConfig_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JetterBufferConfig(cPtr, false);
  }

  public void setEchoConfig(EchoConfig value) {
    PhoneClientJNI.PhoneInfo_echoConfig_set(swigCPtr, this, EchoConfig.getCPtr(value), value);
  }

  public EchoConfig getEchoConfig() {
    long cPtr = PhoneClientJNI.PhoneInfo_echoConfig_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EchoConfig(cPtr, false);
  }

  public void setLatencyConfig(LatencyConfig value) {
    PhoneClientJNI.PhoneInfo_latencyConfig_set(swigCPtr, this, LatencyConfig.getCPtr(value), value);
  }

  public LatencyConfig getLatencyConfig() {
    long cPtr = PhoneClientJNI.PhoneInfo_latencyConfig_get(swigCPtr, this);
    return (cPtr == 0) ? null : new LatencyConfig(cPtr, false);
  }

  public void setHangupVoiceFiles(HangupVoiceFiles value) {
    PhoneClientJNI.PhoneInfo_hangupVoiceFiles_set(swigCPtr, this, HangupVoiceFiles.getCPtr(value), value);
  }

  public HangupVoiceFiles getHangupVoiceFiles() {
    long cPtr = PhoneClientJNI.PhoneInfo_hangupVoiceFiles_get(swigCPtr, this);
    return (cPtr == 0) ? null : new HangupVoiceFiles(cPtr, false);
  }

  public void setSdkTransportConfig(SDKTransportConfig value) {
    // Null is rejected with NullPointerException by value.swigValue(), and the getter throws
    // IllegalArgumentException from swigToEnum for a stored code that matches no constant.
    PhoneClientJNI.PhoneInfo_sdkTransportConfig_set(swigCPtr, this, value.swigValue());
  }

  public SDKTransportConfig getSdkTransportConfig() {
    return SDKTransportConfig.swigToEnum(PhoneClientJNI.PhoneInfo_sdkTransportConfig_get(swigCPtr, this));
  }

  public void setAutoDestroyTime(int value) {
    PhoneClientJNI.PhoneInfo_autoDestroyTime_set(swigCPtr, this, value);
  }

  public int getAutoDestroyTime() {
    return PhoneClientJNI.PhoneInfo_autoDestroyTime_get(swigCPtr, this);
  }

  public void setEventWaitTime(int value) {
    PhoneClientJNI.PhoneInfo_eventWaitTime_set(swigCPtr, this, value);
  }

  public int getEventWaitTime() {
    return PhoneClientJNI.PhoneInfo_eventWaitTime_get(swigCPtr, this);
  }

  public void setRegisterSignalTimeout(int value) {
    PhoneClientJNI.PhoneInfo_registerSignalTimeout_set(swigCPtr, this, value);
  }

  public int getRegisterSignalTimeout() {
    return PhoneClientJNI.PhoneInfo_registerSignalTimeout_get(swigCPtr, this);
  }

  public void setKeepAliveSend(int value) {
    PhoneClientJNI.PhoneInfo_keepAliveSend_set(swigCPtr, this, value);
  }

  public int getKeepAliveSend() {
    return PhoneClientJNI.PhoneInfo_keepAliveSend_get(swigCPtr, this);
  }

  public void setRegisterTime(int value) {
    PhoneClientJNI.PhoneInfo_registerTime_set(swigCPtr, this, value);
  }

  public int getRegisterTime() {
    return PhoneClientJNI.PhoneInfo_registerTime_get(swigCPtr, this);
  }

  public void setM_pPhoneLogWriter(AbstractPhoneLogWriter value) {
    PhoneClientJNI.PhoneInfo_m_pPhoneLogWriter_set(swigCPtr, this, AbstractPhoneLogWriter.getCPtr(value), value);
  }

  public AbstractPhoneLogWriter getM_pPhoneLogWriter() {
    long cPtr = PhoneClientJNI.PhoneInfo_m_pPhoneLogWriter_get(swigCPtr, this);
    // Each call builds a fresh non-owning AbstractPhoneLogWriter, so comparing the result with ==
    // against the object passed to the setter is false.
    return (cPtr == 0) ? null : new AbstractPhoneLogWriter(cPtr, false);
  }

  public PhoneInfo() {
    // Owned from creation, so delete or collection frees it.
    this(PhoneClientJNI.new_PhoneInfo(), true);
  }

}

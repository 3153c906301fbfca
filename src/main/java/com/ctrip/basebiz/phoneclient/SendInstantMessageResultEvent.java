/*
 * Java view of a native event that reports the result of an instant message, carrying the message
 * body. Like the other events it keeps a derived native address alongside the upcast address in
 * AbstractPhoneEvent, and delete clears both. typeCastPhoneEvent gives a non-owning wrapper over a
 * generic PhoneEvent, or null when the native cast returns 0.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * 即时消息发送结果事件
 */
public class SendInstantMessageResultEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  protected SendInstantMessageResultEvent(long cPtr, boolean cMemoryOwn) {
    // The native upcast converts the address for the base class, and the same ownership flag
    // covers both pointers.
    super(PhoneClientJNI.SendInstantMessageResultEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SendInstantMessageResultEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The derived object is freed only when this wrapper owns it, and super.delete then zeroes the
   * base address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_SendInstantMessageResultEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SendInstantMessageResultEvent() {
    this(PhoneClientJNI.new_SendInstantMessageResultEvent(), true);
  }

  public String toString() {
    return PhoneClientJNI.SendInstantMessageResultEvent_toString(swigCPtr, this);
  }

  /**
   * The returned wrapper is built with ownership false, so deleting it does not free the event it
   * was cast from.
   */
  public static SendInstantMessageResultEvent typeCastPhoneEvent(PhoneEvent e) {
    long cPtr = PhoneClientJNI.SendInstantMessageResultEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(e), e);
    return (cPtr == 0) ? null : new SendInstantMessageResultEvent(cPtr, false);
  }

  public void setMsgBody(String value) {
    PhoneClientJNI.SendInstantMessageResultEvent_msgBody_set(swigCPtr, this, value);
  }

  public String getMsgBody() {
    return PhoneClientJNI.SendInstantMessageResultEvent_msgBody_get(swigCPtr, this);
  }

}

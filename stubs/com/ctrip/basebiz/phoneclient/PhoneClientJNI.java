// Stand-in for the native phone SDK's JNI layer (PhoneClientJNI of a device-level library that is not
// served): the static methods the SWIG wrappers of this package call, each a single step into NativePhone.
package com.ctrip.basebiz.phoneclient;

/**
 * Stand-in for the JNI layer of the native phone SDK (a device-level library that is not served).
 * It has the static methods the SWIG wrappers of this package call. Each one is a single step into
 * {@link NativePhone}: objects live as field maps keyed by fake pointers, the enum constants get
 * distinct values (standard SIP codes for StatusCodeByPjsip), and the PhoneSDK methods act on the
 * calls that NativePhone keeps in memory.
 */
public class PhoneClientJNI {
  // ErrorCodeType
  public static int RSN_EXIST_STATION_LOGIN_get() { return 0; }
  public static int RSN_EXIST_AGENT_LOGIN_get() { return 1; }
  public static int RSN_INVALID_STATION_NO_get() { return 2; }
  public static int RSN_INVALID_AGENT_NO_get() { return 3; }
  public static int RSN_INVALID_STATION_STATE_get() { return 4; }
  public static int RSN_UNKNOWED_LOGIN_ERR_get() { return 5; }
  public static int RSN_WRONG_AGENT_PASSWORD_get() { return 6; }
  public static int RSN_MONITOR_DEVICE_ERROR_get() { return 7; }
  public static int RSN_INVALID_CALL_ID_get() { return 8; }
  public static int RSN_INVALID_CONNECTION_get() { return 9; }
  public static int RSN_DEVICE_NO_READY_get() { return 10; }
  public static int RSN_FUNCTION_TIMEOUT_get() { return 11; }
  public static int RSN_CALL_STATE_ERROR_get() { return 12; }
  public static int RSN_SEND_EVENT_ERROR_get() { return 13; }
  public static int RSN_MAX_DEVICEID_LENGTH_get() { return 14; }
  public static int RSN_ERROR_FUNCTION_CODE_get() { return 15; }
  public static int RSN_FUNCTION_RESPOND_TIMEOUT_get() { return 16; }
  public static int RSN_NO_DEFINE_FUNCTIONSTEP_get() { return 17; }
  public static int DESTROYING_CLIENT_get() { return 18; }
  public static int RSN_DBSERVER_ERROR_get() { return 19; }
  public static int RSN_LINK_NOT_UP_get() { return 20; }
  public static int RSN_EXCEPTION_EXIT_get() { return 21; }
  public static int RSN_IS_SENDING_get() { return 22; }
  public static int RSN_ISNOT_RESPOND_get() { return 23; }
  public static int SWITCHING_NETWORK_get() { return 24; }
  public static int NULL_PARAM_get() { return 25; }
  public static int CALL_EXISTS_get() { return 26; }
  public static int RSN_NOT_FOUND_get() { return 27; }
  public static int RSN_BUSY_HERE_get() { return 28; }
  public static int RSN_SC_DECLINE_get() { return 29; }
  public static int RSN_SUCCESS_ALERTING_get() { return 30; }
  public static int RSN_SUCCESS_CONNECTED_get() { return 31; }
  public static int REGISTER_FAILED_get() { return 32; }
  public static int ILLEGAL_OPERATION_get() { return 33; }
  public static int AUDIO_INIT_FAILED_get() { return 34; }
  public static int SERVICE_UNAVAILABLE_get() { return 35; }
  // EventIdType
  public static int EVT_INCOMING_CALL_get() { return 0; }
  public static int EVT_CONNECT_CALL_get() { return 1; }
  public static int EVT_DISCONNECT_CALL_get() { return 2; }
  public static int EVT_SERVICE_INITIATED_get() { return 3; }
  public static int EVT_ALERTING_get() { return 4; }
  public static int EVT_CALL_FAILURE_get() { return 5; }
  public static int EVT_AGENT_STATE_CHANGE_get() { return 6; }
  public static int EVT_ORIGINATED_CALL_get() { return 7; }
  public static int EVT_HOLD_CALL_get() { return 8; }
  public static int EVT_RETRIEVE_CALL_get() { return 9; }
  public static int EVT_CONFERENCE_CALL_get() { return 10; }
  public static int EVT_CONNECTION_DISCONNECT_get() { return 11; }
  public static int EVT_PICKUP_CALL_get() { return 12; }
  public static int EVT_TRANSFER_CALL_get() { return 13; }
  public static int EVT_REV_USER_STRING_get() { return 14; }
  public static int EVT_HEART_BEAT_get() { return 15; }
  public static int EVT_CHECK_CALL_LIST_get() { return 16; }
  public static int EVT_CHANGE_AUDIOMEDIA_CONF_get() { return 17; }
  public static int EVT_SDK_DESTORYED_get() { return 18; }
  public static int EVT_IPADDRESS_CHANGE_get() { return 19; }
  public static int EVT_SYS_COMUNICATION_get() { return 20; }
  public static int EVT_DUMP_get() { return 21; }
  public static int EVT_SIP_SIGNAL_SEND_get() { return 22; }
  public static int EVT_SIP_SIGNAL_RECEIVED_get() { return 23; }
  public static int EVT_OPERATION_EXCEPTION_get() { return 24; }
  public static int EVT_CALL_STATE_CHANGE_get() { return 25; }
  public static int EVT_MODIFY_ACCOUNT_get() { return 26; }
  public static int EVT_SENDIM_get() { return 27; }
  public static int EVT_IPCHANGE_get() { return 28; }
  public static int EVT_UNKNOWN_get() { return 29; }
  // OperationType
  public static int MAKE_CALL_get() { return 0; }
  public static int ANSWER_get() { return 1; }
  public static int HOLD_get() { return 2; }
  public static int RETRIEVE_get() { return 3; }
  public static int HANGUP_get() { return 4; }
  public static int TRANSFER_get() { return 5; }
  public static int CONFERENCE_get() { return 6; }
  public static int GET_DUMP_get() { return 7; }
  public static int DELETE_CALLS_get() { return 8; }
  public static int UPDATE_CALL_MEDIAS_get() { return 9; }
  public static int SET_VOLUME_get() { return 10; }
  public static int REGISTER_get() { return 11; }
  public static int UPDATE_REGISTER_get() { return 12; }
  public static int IPCHANGE_get() { return 13; }
  public static int SET_MUTE_get() { return 14; }
  public static int SEND_INSTANT_MESSAGE_get() { return 15; }
  // SDKTransportConfig
  public static int UDP_get() { return 0; }
  public static int TCP_get() { return 1; }
  public static int TLS_get() { return 2; }
  public static int BOTH_get() { return 3; }
  // StatusCodeByPjsip
  public static int SC_PJSIP_TRYING_get() { return 100; }
  public static int SC_PJSIP_RINGING_get() { return 180; }
  public static int SC_PJSIP_CALL_BEING_FORWARDED_get() { return 181; }
  public static int SC_PJSIP_QUEUED_get() { return 182; }
  public static int SC_PJSIP_PROGRESS_get() { return 183; }
  public static int SC_PJSIP_OK_get() { return 200; }
  public static int SC_PJSIP_ACCEPTED_get() { return 202; }
  public static int SC_PJSIP_MULTIPLE_CHOICES_get() { return 300; }
  public static int SC_PJSIP_MOVED_PERMANENTLY_get() { return 301; }
  public static int SC_PJSIP_MOVED_TEMPORARILY_get() { return 302; }
  public static int SC_PJSIP_USE_PROXY_get() { return 305; }
  public static int SC_PJSIP_ALTERNATIVE_SERVICE_get() { return 380; }
  public static int SC_PJSIP_BAD_REQUEST_get() { return 400; }
  public static int SC_PJSIP_UNAUTHORIZED_get() { return 401; }
  public static int SC_PJSIP_PAYMENT_REQUIRED_get() { return 402; }
  public static int SC_PJSIP_FORBIDDEN_get() { return 403; }
  public static int SC_PJSIP_NOT_FOUND_get() { return 404; }
  public static int SC_PJSIP_METHOD_NOT_ALLOWED_get() { return 405; }
  public static int SC_PJSIP_NOT_ACCEPTABLE_get() { return 406; }
  public static int SC_PJSIP_PROXY_AUTHENTICATION_REQUIRED_get() { return 407; }
  public static int SC_PJSIP_REQUEST_TIMEOUT_get() { return 408; }
  public static int SC_PJSIP_GONE_get() { return 410; }
  public static int SC_PJSIP_REQUEST_ENTITY_TOO_LARGE_get() { return 413; }
  public static int SC_PJSIP_REQUEST_URI_TOO_LONG_get() { return 414; }
  public static int SC_PJSIP_UNSUPPORTED_MEDIA_TYPE_get() { return 415; }
  public static int SC_PJSIP_UNSUPPORTED_URI_SCHEME_get() { return 416; }
  public static int SC_PJSIP_BAD_EXTENSION_get() { return 420; }
  public static int SC_PJSIP_EXTENSION_REQUIRED_get() { return 421; }
  public static int SC_PJSIP_SESSION_TIMER_TOO_SMALL_get() { return 422; }
  public static int SC_PJSIP_INTERVAL_TOO_BRIEF_get() { return 423; }
  public static int SC_PJSIP_REQUEST_LINE_MODIFY_get() { return 701; }
  public static int SC_PJSIP_TEMPORARILY_UNAVAILABLE_get() { return 480; }
  public static int SC_PJSIP_CALL_TSX_DOES_NOT_EXIST_get() { return 481; }
  public static int SC_PJSIP_LOOP_DETECTED_get() { return 482; }
  public static int SC_PJSIP_TOO_MANY_HOPS_get() { return 483; }
  public static int SC_PJSIP_ADDRESS_INCOMPLETE_get() { return 484; }
  public static int SC_PJSIP_AC_AMBIGUOUS_get() { return 485; }
  public static int SC_PJSIP_BUSY_HERE_get() { return 486; }
  public static int SC_PJSIP_REQUEST_TERMINATED_get() { return 487; }
  public static int SC_PJSIP_NOT_ACCEPTABLE_HERE_get() { return 488; }
  public static int SC_PJSIP_BAD_EVENT_get() { return 489; }
  public static int SC_PJSIP_REQUEST_UPDATED_get() { return 490; }
  public static int SC_PJSIP_REQUEST_PENDING_get() { return 491; }
  public static int SC_PJSIP_UNDECIPHERABLE_get() { return 493; }
  public static int SC_PJSIP_INTERNAL_SERVER_ERROR_get() { return 500; }
  public static int SC_PJSIP_NOT_IMPLEMENTED_get() { return 501; }
  public static int SC_PJSIP_BAD_GATEWAY_get() { return 502; }
  public static int SC_PJSIP_SERVICE_UNAVAILABLE_get() { return 503; }
  public static int SC_PJSIP_SERVER_TIMEOUT_get() { return 504; }
  public static int SC_PJSIP_VERSION_NOT_SUPPORTED_get() { return 505; }
  public static int SC_PJSIP_MESSAGE_TOO_LARGE_get() { return 513; }
  public static int SC_PJSIP_PRECONDITION_FAILURE_get() { return 580; }
  public static int SC_PJSIP_BUSY_EVERYWHERE_get() { return 600; }
  public static int SC_PJSIP_DECLINE_get() { return 603; }
  public static int SC_PJSIP_DOES_NOT_EXIST_ANYWHERE_get() { return 604; }
  public static int SC_PJSIP_NOT_ACCEPTABLE_ANYWHERE_get() { return 606; }
  public static int SC_PJSIP_TSX_TIMEOUT_get() { return 702; }
  public static int SC_PJSIP_TSX_TRANSPORT_ERROR_get() { return 703; }
  public static int SC_PJSIP_UNKNOWN_get() { return 704; }
  public static int SC_PJSIP__force_32bit_get() { return 2147483647; }
  public static int SC_PJSIP_BACKGROUND_TO_FROND_get() { return 801; }
  public static int SC_PJSIP_TIMEOUT_FAILED_get() { return 802; }
  public static int SC_PJSIP_CONNECTING_get() { return 803; }
  public static int SC_PJSIP_FORCED_LOGOFF_get() { return 804; }
  public static int SC_PJSIP_DETECT_LOGOFF_get() { return 805; }
  public static long AbstractPhoneEvent_SWIGUpcast(long a0) { return a0; }
  public static String AbstractPhoneEvent_UCID_get(long a0, AbstractPhoneEvent a1) { return NativePhone.str(a0, "UCID"); }
  public static void AbstractPhoneEvent_UCID_set(long a0, AbstractPhoneEvent a1, String a2) { NativePhone.put(a0, "UCID", a2); }
  /**
   * Ownership changes are ignored in this stub. In SWIG's generated director code, this call
   * switches the director's hold on the Java event object between a weak and a strong global
   * reference.
   */
  public static void AbstractPhoneEvent_change_ownership(AbstractPhoneEvent a0, long a1, boolean a2) {  }
  public static String AbstractPhoneEvent_clientUUID_get(long a0, AbstractPhoneEvent a1) { return NativePhone.str(a0, "clientUUID"); }
  public static void AbstractPhoneEvent_clientUUID_set(long a0, AbstractPhoneEvent a1, String a2) { NativePhone.put(a0, "clientUUID", a2); }
  public static void AbstractPhoneEvent_director_connect(AbstractPhoneEvent a0, long a1, boolean a2, boolean a3) { NativePhone.put(a1, "@self", a0); }
  public static String AbstractPhoneEvent_ext_get(long a0, AbstractPhoneEvent a1) { return NativePhone.str(a0, "ext"); }
  public static void AbstractPhoneEvent_ext_set(long a0, AbstractPhoneEvent a1, String a2) { NativePhone.put(a0, "ext", a2); }
  public static String AbstractPhoneEvent_getCUUID(long a0, AbstractPhoneEvent a1) { return NativePhone.str(a0, "clientUUID"); }
  public static String AbstractPhoneEvent_getCUUIDSwigExplicitAbstractPhoneEvent(long a0, AbstractPhoneEvent a1) { return NativePhone.str(a0, "clientUUID"); }
  public static int AbstractPhoneEvent_getEventId(long a0, AbstractPhoneEvent a1) { return NativePhone.num(a0, "eventId"); }
  public static int AbstractPhoneEvent_getEventIdSwigExplicitAbstractPhoneEvent(long a0, AbstractPhoneEvent a1) { return NativePhone.num(a0, "eventId"); }
  public static String AbstractPhoneEvent_toString(long a0, AbstractPhoneEvent a1) { return NativePhone.describe(a0); }
  public static String AbstractPhoneEvent_toStringSwigExplicitAbstractPhoneEvent(long a0, AbstractPhoneEvent a1) { return NativePhone.describe(a0); }
  /**
   * Ownership changes are ignored in this stub for the log writer, unlike SWIG's director code,
   * which switches the director's reference to the Java object between weak and strong.
   */
  public static void AbstractPhoneLogWriter_change_ownership(AbstractPhoneLogWriter a0, long a1, boolean a2) {  }
  public static void AbstractPhoneLogWriter_director_connect(AbstractPhoneLogWriter a0, long a1, boolean a2, boolean a3) { NativePhone.put(a1, "@self", a0); }
  public static int AbstractPhoneLogWriter_getConsoleLogLevel(long a0, AbstractPhoneLogWriter a1) { return NativePhone.num(a0, "consoleLogLevel"); }
  public static int AbstractPhoneLogWriter_getLogLevel(long a0, AbstractPhoneLogWriter a1) { return NativePhone.num(a0, "logLevel"); }
  public static int AbstractPhoneLogWriter_getMsgLogLevel(long a0, AbstractPhoneLogWriter a1) { return NativePhone.num(a0, "msgLogLevel"); }
  public static String AbstractPhoneLogWriter_getSdCardPath(long a0, AbstractPhoneLogWriter a1) { return NativePhone.str(a0, "sdCardPath"); }
  public static void AbstractPhoneLogWriter_write(long a0, AbstractPhoneLogWriter a1, int a2, int a3, String a4, String a5) {  }
  public static void AbstractPhoneLogWriter_writeSwigExplicitAbstractPhoneLogWriter(long a0, AbstractPhoneLogWriter a1, int a2, int a3, String a4, String a5) {  }
  public static long AlertingEvent_SWIGUpcast(long a0) { return a0; }
  public static String AlertingEvent_called_get(long a0, AlertingEvent a1) { return NativePhone.str(a0, "called"); }
  public static void AlertingEvent_called_set(long a0, AlertingEvent a1, String a2) { NativePhone.put(a0, "called", a2); }
  public static String AlertingEvent_calling_get(long a0, AlertingEvent a1) { return NativePhone.str(a0, "calling"); }
  public static void AlertingEvent_calling_set(long a0, AlertingEvent a1, String a2) { NativePhone.put(a0, "calling", a2); }
  public static String AlertingEvent_deviceID_get(long a0, AlertingEvent a1) { return NativePhone.str(a0, "deviceID"); }
  public static void AlertingEvent_deviceID_set(long a0, AlertingEvent a1, String a2) { NativePhone.put(a0, "deviceID", a2); }
  public static String AlertingEvent_toString(long a0, AlertingEvent a1) { return NativePhone.describe(a0); }
  public static long AlertingEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "AlertingEvent"); }
  public static long CallStateChangeEvent_SWIGUpcast(long a0) { return a0; }
  public static String CallStateChangeEvent_currentState_get(long a0, CallStateChangeEvent a1) { return NativePhone.str(a0, "currentState"); }
  public static void CallStateChangeEvent_currentState_set(long a0, CallStateChangeEvent a1, String a2) { NativePhone.put(a0, "currentState", a2); }
  public static String CallStateChangeEvent_stateChageTime_get(long a0, CallStateChangeEvent a1) { return NativePhone.str(a0, "stateChageTime"); }
  public static void CallStateChangeEvent_stateChageTime_set(long a0, CallStateChangeEvent a1, String a2) { NativePhone.put(a0, "stateChageTime", a2); }
  public static String CallStateChangeEvent_toString(long a0, CallStateChangeEvent a1) { return NativePhone.describe(a0); }
  public static long CallStateChangeEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "CallStateChangeEvent"); }
  public static void CodecIdVector_add(long a0, CodecIdVector a1, String a2) { NativePhone.items(a0).add(a2); }
  /**
   * Capacity is reported as the current element count in this stub. A std::vector's capacity can
   * exceed its size, for example after reserve.
   */
  public static long CodecIdVector_capacity(long a0, CodecIdVector a1) { return NativePhone.items(a0).size(); }
  public static void CodecIdVector_clear(long a0, CodecIdVector a1) { NativePhone.items(a0).clear(); }
  public static String CodecIdVector_get(long a0, CodecIdVector a1, int a2) { return (String) NativePhone.items(a0).get(a2); }
  public static boolean CodecIdVector_isEmpty(long a0, CodecIdVector a1) { return NativePhone.items(a0).isEmpty(); }
  /**
   * Reserve does nothing in this stub, so capacity still equals size afterwards.
   * std::vector::reserve(n) raises capacity to at least n without changing size.
   */
  public static void CodecIdVector_reserve(long a0, CodecIdVector a1, long a2) {  }
  public static void CodecIdVector_set(long a0, CodecIdVector a1, int a2, String a3) { NativePhone.items(a0).set(a2, a3); }
  public static long CodecIdVector_size(long a0, CodecIdVector a1) { return NativePhone.items(a0).size(); }
  public static long ComunicationEvent_SWIGUpcast(long a0) { return a0; }
  public static int ComunicationEvent_comunicationState_get(long a0, ComunicationEvent a1) { return NativePhone.num(a0, "comunicationState"); }
  public static void ComunicationEvent_comunicationState_set(long a0, ComunicationEvent a1, int a2) { NativePhone.put(a0, "comunicationState", a2); }
  public static String ComunicationEvent_message_get(long a0, ComunicationEvent a1) { return NativePhone.str(a0, "message"); }
  public static void ComunicationEvent_message_set(long a0, ComunicationEvent a1, String a2) { NativePhone.put(a0, "message", a2); }
  public static String ComunicationEvent_toString(long a0, ComunicationEvent a1) { return NativePhone.describe(a0); }
  public static long ComunicationEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "ComunicationEvent"); }
  public static long ConnectCallEvent_SWIGUpcast(long a0) { return a0; }
  public static String ConnectCallEvent_called_get(long a0, ConnectCallEvent a1) { return NativePhone.str(a0, "called"); }
  public static void ConnectCallEvent_called_set(long a0, ConnectCallEvent a1, String a2) { NativePhone.put(a0, "called", a2); }
  public static String ConnectCallEvent_calling_get(long a0, ConnectCallEvent a1) { return NativePhone.str(a0, "calling"); }
  public static void ConnectCallEvent_calling_set(long a0, ConnectCallEvent a1, String a2) { NativePhone.put(a0, "calling", a2); }
  public static String ConnectCallEvent_deviceID_get(long a0, ConnectCallEvent a1) { return NativePhone.str(a0, "deviceID"); }
  public static void ConnectCallEvent_deviceID_set(long a0, ConnectCallEvent a1, String a2) { NativePhone.put(a0, "deviceID", a2); }
  public static int ConnectCallEvent_isOwerAnswer_get(long a0, ConnectCallEvent a1) { return NativePhone.num(a0, "isOwerAnswer"); }
  public static void ConnectCallEvent_isOwerAnswer_set(long a0, ConnectCallEvent a1, int a2) { NativePhone.put(a0, "isOwerAnswer", a2); }
  public static String ConnectCallEvent_toString(long a0, ConnectCallEvent a1) { return NativePhone.describe(a0); }
  public static long ConnectCallEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "ConnectCallEvent"); }
  public static boolean Date_after(long a0, Date a1, long a2, Date a3) { return NativePhone.num(a0, "time") > NativePhone.num(a2, "time"); }
  public static boolean Date_before(long a0, Date a1, long a2, Date a3) { return NativePhone.num(a0, "time") < NativePhone.num(a2, "time"); }
  public static void Date_currentTime(long a0, Date a1) { NativePhone.put(a0, "time", (int) (System.currentTimeMillis() / 1000)); }
  public static void Date_dateString(long a0, Date a1, String a2, int a3) { NativePhone.put(a0, "dateString", a2); }
  public static void Date_getCurrentTime(long a0) { Date_currentTime(a0, null); }
  public static int Date_getSec(long a0, Date a1) { return NativePhone.num(a0, "time") % 60; }
  public static int Date_getTime(long a0, Date a1) { return NativePhone.num(a0, "time"); }
  public static void Date_setTime(long a0, Date a1, int a2) { NativePhone.put(a0, "time", a2); }
  public static void Date_timeString(long a0, Date a1, String a2, int a3) { NativePhone.put(a0, "timeString", a2); }
  public static long DisconnectEvent_SWIGUpcast(long a0) { return a0; }
  public static String DisconnectEvent_called_get(long a0, DisconnectEvent a1) { return NativePhone.str(a0, "called"); }
  public static void DisconnectEvent_called_set(long a0, DisconnectEvent a1, String a2) { NativePhone.put(a0, "called", a2); }
  public static String DisconnectEvent_calling_get(long a0, DisconnectEvent a1) { return NativePhone.str(a0, "calling"); }
  public static void DisconnectEvent_calling_set(long a0, DisconnectEvent a1, String a2) { NativePhone.put(a0, "calling", a2); }
  public static int DisconnectEvent_codeNumber_get(long a0, DisconnectEvent a1) { return NativePhone.num(a0, "codeNumber"); }
  public static void DisconnectEvent_codeNumber_set(long a0, DisconnectEvent a1, int a2) { NativePhone.put(a0, "codeNumber", a2); }
  public static String DisconnectEvent_deviceID_get(long a0, DisconnectEvent a1) { return NativePhone.str(a0, "deviceID"); }
  public static void DisconnectEvent_deviceID_set(long a0, DisconnectEvent a1, String a2) { NativePhone.put(a0, "deviceID", a2); }
  public static boolean DisconnectEvent_flag_get(long a0, DisconnectEvent a1) { return NativePhone.flag(a0, "flag"); }
  public static void DisconnectEvent_flag_set(long a0, DisconnectEvent a1, boolean a2) { NativePhone.put(a0, "flag", a2); }
  public static int DisconnectEvent_hangupStatus_get(long a0, DisconnectEvent a1) { return NativePhone.num(a0, "hangupStatus"); }
  public static void DisconnectEvent_hangupStatus_set(long a0, DisconnectEvent a1, int a2) { NativePhone.put(a0, "hangupStatus", a2); }
  public static String DisconnectEvent_reason_get(long a0, DisconnectEvent a1) { return NativePhone.str(a0, "reason"); }
  public static void DisconnectEvent_reason_set(long a0, DisconnectEvent a1, String a2) { NativePhone.put(a0, "reason", a2); }
  public static String DisconnectEvent_toString(long a0, DisconnectEvent a1) { return NativePhone.describe(a0); }
  public static long DisconnectEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "DisconnectEvent"); }
  public static long DumpEvent_SWIGUpcast(long a0) { return a0; }
  public static String DumpEvent_dumpInfo_get(long a0, DumpEvent a1) { return NativePhone.str(a0, "dumpInfo"); }
  public static void DumpEvent_dumpInfo_set(long a0, DumpEvent a1, String a2) { NativePhone.put(a0, "dumpInfo", a2); }
  public static boolean DumpEvent_flag_get(long a0, DumpEvent a1) { return NativePhone.flag(a0, "flag"); }
  public static void DumpEvent_flag_set(long a0, DumpEvent a1, boolean a2) { NativePhone.put(a0, "flag", a2); }
  public static String DumpEvent_toString(long a0, DumpEvent a1) { return NativePhone.describe(a0); }
  public static long DumpEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "DumpEvent"); }
  public static int EchoConfig_options_get(long a0, EchoConfig a1) { return NativePhone.num(a0, "options"); }
  public static void EchoConfig_options_set(long a0, EchoConfig a1, int a2) { NativePhone.put(a0, "options", a2); }
  public static int EchoConfig_tailLen_get(long a0, EchoConfig a1) { return NativePhone.num(a0, "tailLen"); }
  public static void EchoConfig_tailLen_set(long a0, EchoConfig a1, int a2) { NativePhone.put(a0, "tailLen", a2); }
  public static void EnumToString_Destroy() {  }
  public static String EnumToString_GetStringAudioMediaConfType(int a0) { return String.valueOf(a0); }
  public static String EnumToString_GetStringCallState(int a0) { return CallState.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringComunicationState(int a0) { return ComunicationState.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringErrorCodeType(int a0) { return ErrorCodeType.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringEventIdType(int a0) { return EventIdType.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringHangupStatus(int a0) { return HangupStatus.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringInvCallState(int a0) { return String.valueOf(a0); }
  public static String EnumToString_GetStringMediaRoute(int a0) { return MediaRoute.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringMediaType(int a0) { return MediaType.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringMethodIdType(int a0) { return MethodIdType.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringMuteType(int a0) { return MuteType.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringOperationType(int a0) { return OperationType.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringPjsipLogLevel(int a0) { return PjsipLogLevel.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringRingbackOccurType(int a0) { return RingbackOccurType.swigToEnum(a0).name(); }
  public static String EnumToString_GetStringStatusCode(int a0) { return StatusCodeByPjsip.swigToEnum(a0).name(); }
  public static int ErrorTypeAndStatus_codeNumber_get(long a0, ErrorTypeAndStatus a1) { return NativePhone.num(a0, "codeNumber"); }
  public static void ErrorTypeAndStatus_codeNumber_set(long a0, ErrorTypeAndStatus a1, int a2) { NativePhone.put(a0, "codeNumber", a2); }
  public static int ErrorTypeAndStatus_eventIdType_get(long a0, ErrorTypeAndStatus a1) { return NativePhone.num(a0, "eventIdType"); }
  public static void ErrorTypeAndStatus_eventIdType_set(long a0, ErrorTypeAndStatus a1, int a2) { NativePhone.put(a0, "eventIdType", a2); }
  public static String ErrorTypeAndUUID_UCID_get(long a0, ErrorTypeAndUUID a1) { return NativePhone.str(a0, "UCID"); }
  public static void ErrorTypeAndUUID_UCID_set(long a0, ErrorTypeAndUUID a1, String a2) { NativePhone.put(a0, "UCID", a2); }
  public static String ErrorTypeAndUUID_clientUUID_get(long a0, ErrorTypeAndUUID a1) { return NativePhone.str(a0, "clientUUID"); }
  public static void ErrorTypeAndUUID_clientUUID_set(long a0, ErrorTypeAndUUID a1, String a2) { NativePhone.put(a0, "clientUUID", a2); }
  public static int ErrorTypeAndUUID_errorCodeType_get(long a0, ErrorTypeAndUUID a1) { return NativePhone.num(a0, "errorCodeType"); }
  public static void ErrorTypeAndUUID_errorCodeType_set(long a0, ErrorTypeAndUUID a1, int a2) { NativePhone.put(a0, "errorCodeType", a2); }
  public static int ErrorTypeAndUUID_statusCodeByPjsip_get(long a0, ErrorTypeAndUUID a1) { return NativePhone.num(a0, "statusCodeByPjsip"); }
  public static void ErrorTypeAndUUID_statusCodeByPjsip_set(long a0, ErrorTypeAndUUID a1, int a2) { NativePhone.put(a0, "statusCodeByPjsip", a2); }
  public static String HangupVoiceFiles_busy_get(long a0, HangupVoiceFiles a1) { return NativePhone.str(a0, "busy"); }
  public static void HangupVoiceFiles_busy_set(long a0, HangupVoiceFiles a1, String a2) { NativePhone.put(a0, "busy", a2); }
  public static String HangupVoiceFiles_noanswer_get(long a0, HangupVoiceFiles a1) { return NativePhone.str(a0, "noanswer"); }
  public static void HangupVoiceFiles_noanswer_set(long a0, HangupVoiceFiles a1, String a2) { NativePhone.put(a0, "noanswer", a2); }
  public static String HangupVoiceFiles_reject_get(long a0, HangupVoiceFiles a1) { return NativePhone.str(a0, "reject"); }
  public static void HangupVoiceFiles_reject_set(long a0, HangupVoiceFiles a1, String a2) { NativePhone.put(a0, "reject", a2); }
  public static long HoldCallEvent_SWIGUpcast(long a0) { return a0; }
  public static String HoldCallEvent_called_get(long a0, HoldCallEvent a1) { return NativePhone.str(a0, "called"); }
  public static void HoldCallEvent_called_set(long a0, HoldCallEvent a1, String a2) { NativePhone.put(a0, "called", a2); }
  public static String HoldCallEvent_calling_get(long a0, HoldCallEvent a1) { return NativePhone.str(a0, "calling"); }
  public static void HoldCallEvent_calling_set(long a0, HoldCallEvent a1, String a2) { NativePhone.put(a0, "calling", a2); }
  public static String HoldCallEvent_deviceID_get(long a0, HoldCallEvent a1) { return NativePhone.str(a0, "deviceID"); }
  public static void HoldCallEvent_deviceID_set(long a0, HoldCallEvent a1, String a2) { NativePhone.put(a0, "deviceID", a2); }
  public static String HoldCallEvent_toString(long a0, HoldCallEvent a1) { return NativePhone.describe(a0); }
  public static long HoldCallEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "HoldCallEvent"); }
  public static long IncomingCallEvent_SWIGUpcast(long a0) { return a0; }
  public static String IncomingCallEvent_UUI_get(long a0, IncomingCallEvent a1) { return NativePhone.str(a0, "UUI"); }
  public static void IncomingCallEvent_UUI_set(long a0, IncomingCallEvent a1, String a2) { NativePhone.put(a0, "UUI", a2); }
  public static String IncomingCallEvent_called_get(long a0, IncomingCallEvent a1) { return NativePhone.str(a0, "called"); }
  public static void IncomingCallEvent_called_set(long a0, IncomingCallEvent a1, String a2) { NativePhone.put(a0, "called", a2); }
  public static String IncomingCallEvent_calling_get(long a0, IncomingCallEvent a1) { return NativePhone.str(a0, "calling"); }
  public static void IncomingCallEvent_calling_set(long a0, IncomingCallEvent a1, String a2) { NativePhone.put(a0, "calling", a2); }
  public static String IncomingCallEvent_code_get(long a0, IncomingCallEvent a1) { return NativePhone.str(a0, "code"); }
  public static void IncomingCallEvent_code_set(long a0, IncomingCallEvent a1, String a2) { NativePhone.put(a0, "code", a2); }
  public static String IncomingCallEvent_deviceID_get(long a0, IncomingCallEvent a1) { return NativePhone.str(a0, "deviceID"); }
  public static void IncomingCallEvent_deviceID_set(long a0, IncomingCallEvent a1, String a2) { NativePhone.put(a0, "deviceID", a2); }
  public static String IncomingCallEvent_displayName_get(long a0, IncomingCallEvent a1) { return NativePhone.str(a0, "displayName"); }
  public static void IncomingCallEvent_displayName_set(long a0, IncomingCallEvent a1, String a2) { NativePhone.put(a0, "displayName", a2); }
  public static String IncomingCallEvent_toString(long a0, IncomingCallEvent a1) { return NativePhone.describe(a0); }
  public static long IncomingCallEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "IncomingCallEvent"); }
  public static long IpChangeCompleteEvent_SWIGUpcast(long a0) { return a0; }
  public static boolean IpChangeCompleteEvent_result_get(long a0, IpChangeCompleteEvent a1) { return NativePhone.flag(a0, "result"); }
  public static void IpChangeCompleteEvent_result_set(long a0, IpChangeCompleteEvent a1, boolean a2) { NativePhone.put(a0, "result", a2); }
  public static String IpChangeCompleteEvent_toString(long a0, IpChangeCompleteEvent a1) { return NativePhone.describe(a0); }
  public static long IpChangeCompleteEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "IpChangeCompleteEvent"); }
  public static int JetterBufferConfig_init_get(long a0, JetterBufferConfig a1) { return NativePhone.num(a0, "init"); }
  public static void JetterBufferConfig_init_set(long a0, JetterBufferConfig a1, int a2) { NativePhone.put(a0, "init", a2); }
  public static int JetterBufferConfig_maxPre_get(long a0, JetterBufferConfig a1) { return NativePhone.num(a0, "maxPre"); }
  public static void JetterBufferConfig_maxPre_set(long a0, JetterBufferConfig a1, int a2) { NativePhone.put(a0, "maxPre", a2); }
  public static int JetterBufferConfig_max_get(long a0, JetterBufferConfig a1) { return NativePhone.num(a0, "max"); }
  public static void JetterBufferConfig_max_set(long a0, JetterBufferConfig a1, int a2) { NativePhone.put(a0, "max", a2); }
  public static int JetterBufferConfig_minPre_get(long a0, JetterBufferConfig a1) { return NativePhone.num(a0, "minPre"); }
  public static void JetterBufferConfig_minPre_set(long a0, JetterBufferConfig a1, int a2) { NativePhone.put(a0, "minPre", a2); }
  public static int LatencyConfig_capture_get(long a0, LatencyConfig a1) { return NativePhone.num(a0, "capture"); }
  public static void LatencyConfig_capture_set(long a0, LatencyConfig a1, int a2) { NativePhone.put(a0, "capture", a2); }
  public static int LatencyConfig_playback_get(long a0, LatencyConfig a1) { return NativePhone.num(a0, "playback"); }
  public static void LatencyConfig_playback_set(long a0, LatencyConfig a1, int a2) { NativePhone.put(a0, "playback", a2); }
  public static long ModifyAccountEvent_SWIGUpcast(long a0) { return a0; }
  public static long ModifyAccountEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "ModifyAccountEvent"); }
  public static long OperationExceptionEvent_SWIGUpcast(long a0) { return a0; }
  public static String OperationExceptionEvent_happenTime_get(long a0, OperationExceptionEvent a1) { return NativePhone.str(a0, "happenTime"); }
  public static void OperationExceptionEvent_happenTime_set(long a0, OperationExceptionEvent a1, String a2) { NativePhone.put(a0, "happenTime", a2); }
  public static String OperationExceptionEvent_operation_get(long a0, OperationExceptionEvent a1) { return NativePhone.str(a0, "operation"); }
  public static void OperationExceptionEvent_operation_set(long a0, OperationExceptionEvent a1, String a2) { NativePhone.put(a0, "operation", a2); }
  public static String OperationExceptionEvent_reason_get(long a0, OperationExceptionEvent a1) { return NativePhone.str(a0, "reason"); }
  public static void OperationExceptionEvent_reason_set(long a0, OperationExceptionEvent a1, String a2) { NativePhone.put(a0, "reason", a2); }
  public static String OperationExceptionEvent_toString(long a0, OperationExceptionEvent a1) { return NativePhone.describe(a0); }
  public static long OperationExceptionEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "OperationExceptionEvent"); }
  public static long OriginatedCallEvent_SWIGUpcast(long a0) { return a0; }
  public static String OriginatedCallEvent_called_get(long a0, OriginatedCallEvent a1) { return NativePhone.str(a0, "called"); }
  public static void OriginatedCallEvent_called_set(long a0, OriginatedCallEvent a1, String a2) { NativePhone.put(a0, "called", a2); }
  public static String OriginatedCallEvent_deviceID_get(long a0, OriginatedCallEvent a1) { return NativePhone.str(a0, "deviceID"); }
  public static void OriginatedCallEvent_deviceID_set(long a0, OriginatedCallEvent a1, String a2) { NativePhone.put(a0, "deviceID", a2); }
  public static String OriginatedCallEvent_toString(long a0, OriginatedCallEvent a1) { return NativePhone.describe(a0); }
  public static long OriginatedCallEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "OriginatedCallEvent"); }
  public static void PhoneCallInfoVector_add(long a0, PhoneCallInfoVector a1, long a2, PhoneCallInfo a3) { NativePhone.items(a0).add(a2); }
  /**
   * Capacity equals the element count in this stub, whereas a std::vector's capacity may be larger
   * than its size.
   */
  public static long PhoneCallInfoVector_capacity(long a0, PhoneCallInfoVector a1) { return NativePhone.items(a0).size(); }
  public static void PhoneCallInfoVector_clear(long a0, PhoneCallInfoVector a1) { NativePhone.items(a0).clear(); }
  public static long PhoneCallInfoVector_get(long a0, PhoneCallInfoVector a1, int a2) { return (Long) NativePhone.items(a0).get(a2); }
  public static boolean PhoneCallInfoVector_isEmpty(long a0, PhoneCallInfoVector a1) { return NativePhone.items(a0).isEmpty(); }
  /**
   * Reserve is a no-op in this stub, unlike std::vector::reserve, which grows capacity to at least
   * the requested count while leaving size unchanged.
   */
  public static void PhoneCallInfoVector_reserve(long a0, PhoneCallInfoVector a1, long a2) {  }
  public static void PhoneCallInfoVector_set(long a0, PhoneCallInfoVector a1, int a2, long a3, PhoneCallInfo a4) { NativePhone.items(a0).set(a2, a3); }
  public static long PhoneCallInfoVector_size(long a0, PhoneCallInfoVector a1) { return NativePhone.items(a0).size(); }
  public static String PhoneCallInfo_UCID_get(long a0, PhoneCallInfo a1) { return NativePhone.str(a0, "UCID"); }
  public static void PhoneCallInfo_UCID_set(long a0, PhoneCallInfo a1, String a2) { NativePhone.put(a0, "UCID", a2); }
  public static String PhoneCallInfo_account_get(long a0, PhoneCallInfo a1) { return NativePhone.str(a0, "account"); }
  public static void PhoneCallInfo_account_set(long a0, PhoneCallInfo a1, String a2) { NativePhone.put(a0, "account", a2); }
  public static int PhoneCallInfo_callState_get(long a0, PhoneCallInfo a1) { return NativePhone.num(a0, "callState"); }
  public static void PhoneCallInfo_callState_set(long a0, PhoneCallInfo a1, int a2) { NativePhone.put(a0, "callState", a2); }
  public static String PhoneCallInfo_called_get(long a0, PhoneCallInfo a1) { return NativePhone.str(a0, "called"); }
  public static void PhoneCallInfo_called_set(long a0, PhoneCallInfo a1, String a2) { NativePhone.put(a0, "called", a2); }
  public static String PhoneCallInfo_calling_get(long a0, PhoneCallInfo a1) { return NativePhone.str(a0, "calling"); }
  public static void PhoneCallInfo_calling_set(long a0, PhoneCallInfo a1, String a2) { NativePhone.put(a0, "calling", a2); }
  public static String PhoneCallInfo_clientUUID_get(long a0, PhoneCallInfo a1) { return NativePhone.str(a0, "clientUUID"); }
  public static void PhoneCallInfo_clientUUID_set(long a0, PhoneCallInfo a1, String a2) { NativePhone.put(a0, "clientUUID", a2); }
  public static String PhoneCallInfo_ext_get(long a0, PhoneCallInfo a1) { return NativePhone.str(a0, "ext"); }
  public static void PhoneCallInfo_ext_set(long a0, PhoneCallInfo a1, String a2) { NativePhone.put(a0, "ext", a2); }
  public static boolean PhoneCallInfo_isUAC_get(long a0, PhoneCallInfo a1) { return NativePhone.flag(a0, "isUAC"); }
  public static void PhoneCallInfo_isUAC_set(long a0, PhoneCallInfo a1, boolean a2) { NativePhone.put(a0, "isUAC", a2); }
  public static int PhoneCallInfo_pjsipCallId_get(long a0, PhoneCallInfo a1) { return NativePhone.num(a0, "pjsipCallId"); }
  public static void PhoneCallInfo_pjsipCallId_set(long a0, PhoneCallInfo a1, int a2) { NativePhone.put(a0, "pjsipCallId", a2); }
  public static String PhoneCallInfo_stateText_get(long a0, PhoneCallInfo a1) { return NativePhone.str(a0, "stateText"); }
  public static void PhoneCallInfo_stateText_set(long a0, PhoneCallInfo a1, String a2) { NativePhone.put(a0, "stateText", a2); }
  public static String PhoneCallInfo_uui_get(long a0, PhoneCallInfo a1) { return NativePhone.str(a0, "uui"); }
  public static void PhoneCallInfo_uui_set(long a0, PhoneCallInfo a1, String a2) { NativePhone.put(a0, "uui", a2); }
  /**
   * The listener's ownership flag is ignored in this stub. SWIG's director code would switch the
   * native side's reference to this Java listener between weak and strong.
   */
  public static void PhoneEventListener_change_ownership(PhoneEventListener a0, long a1, boolean a2) {  }
  public static void PhoneEventListener_director_connect(PhoneEventListener a0, long a1, boolean a2, boolean a3) { NativePhone.put(a1, "@self", a0); }
  public static void PhoneEventListener_handleEvent(long a0, PhoneEventListener a1, long a2, PhoneEvent a3) {  }
  public static void PhoneEventListener_handleEventSwigExplicitPhoneEventListener(long a0, PhoneEventListener a1, long a2, PhoneEvent a3) {  }
  public static void PhoneEventListener_handleSipSignalEvent(long a0, PhoneEventListener a1, long a2, PhoneEvent a3) {  }
  public static void PhoneEventListener_handleSipSignalEventSwigExplicitPhoneEventListener(long a0, PhoneEventListener a1, long a2, PhoneEvent a3) {  }
  public static void PhoneEventListener_notifyRegState(long a0, PhoneEventListener a1, int a2, String a3, int a4) {  }
  public static void PhoneEventListener_notifyRegStateSwigExplicitPhoneEventListener(long a0, PhoneEventListener a1, int a2, String a3, int a4) {  }
  /**
   * Ownership changes are dropped in this stub, unlike SWIG's director code, which switches the
   * director's reference to the Java object between weak and strong.
   */
  public static void PhoneEvent_change_ownership(PhoneEvent a0, long a1, boolean a2) {  }
  public static void PhoneEvent_director_connect(PhoneEvent a0, long a1, boolean a2, boolean a3) { NativePhone.put(a1, "@self", a0); }
  public static String PhoneEvent_getCUUID(long a0, PhoneEvent a1) { return NativePhone.str(a0, "clientUUID"); }
  public static String PhoneEvent_getCUUIDSwigExplicitPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.str(a0, "clientUUID"); }
  public static int PhoneEvent_getEventId(long a0, PhoneEvent a1) { return NativePhone.num(a0, "eventId"); }
  public static int PhoneEvent_getEventIdSwigExplicitPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.num(a0, "eventId"); }
  public static String PhoneEvent_toString(long a0, PhoneEvent a1) { return NativePhone.describe(a0); }
  public static String PhoneEvent_toStringSwigExplicitPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.describe(a0); }
  public static int PhoneInfo_autoDestroyTime_get(long a0, PhoneInfo a1) { return NativePhone.num(a0, "autoDestroyTime"); }
  public static void PhoneInfo_autoDestroyTime_set(long a0, PhoneInfo a1, int a2) { NativePhone.put(a0, "autoDestroyTime", a2); }
  public static long PhoneInfo_echoConfig_get(long a0, PhoneInfo a1) { return NativePhone.ptr(a0, "echoConfig"); }
  public static void PhoneInfo_echoConfig_set(long a0, PhoneInfo a1, long a2, EchoConfig a3) { NativePhone.put(a0, "echoConfig", a2); }
  public static int PhoneInfo_eventWaitTime_get(long a0, PhoneInfo a1) { return NativePhone.num(a0, "eventWaitTime"); }
  public static void PhoneInfo_eventWaitTime_set(long a0, PhoneInfo a1, int a2) { NativePhone.put(a0, "eventWaitTime", a2); }
  public static long PhoneInfo_hangupVoiceFiles_get(long a0, PhoneInfo a1) { return NativePhone.ptr(a0, "hangupVoiceFiles"); }
  public static void PhoneInfo_hangupVoiceFiles_set(long a0, PhoneInfo a1, long a2, HangupVoiceFiles a3) { NativePhone.put(a0, "hangupVoiceFiles", a2); }
  public static long PhoneInfo_jetterBufferConfig_get(long a0, PhoneInfo a1) { return NativePhone.ptr(a0, "jetterBufferConfig"); }
  public static void PhoneInfo_jetterBufferConfig_set(long a0, PhoneInfo a1, long a2, JetterBufferConfig a3) { NativePhone.put(a0, "jetterBufferConfig", a2); }
  public static int PhoneInfo_keepAliveSend_get(long a0, PhoneInfo a1) { return NativePhone.num(a0, "keepAliveSend"); }
  public static void PhoneInfo_keepAliveSend_set(long a0, PhoneInfo a1, int a2) { NativePhone.put(a0, "keepAliveSend", a2); }
  public static long PhoneInfo_latencyConfig_get(long a0, PhoneInfo a1) { return NativePhone.ptr(a0, "latencyConfig"); }
  public static void PhoneInfo_latencyConfig_set(long a0, PhoneInfo a1, long a2, LatencyConfig a3) { NativePhone.put(a0, "latencyConfig", a2); }
  public static long PhoneInfo_m_pPhoneLogWriter_get(long a0, PhoneInfo a1) { return NativePhone.ptr(a0, "m_pPhoneLogWriter"); }
  public static void PhoneInfo_m_pPhoneLogWriter_set(long a0, PhoneInfo a1, long a2, AbstractPhoneLogWriter a3) { NativePhone.put(a0, "m_pPhoneLogWriter", a2); }
  public static int PhoneInfo_registerSignalTimeout_get(long a0, PhoneInfo a1) { return NativePhone.num(a0, "registerSignalTimeout"); }
  public static void PhoneInfo_registerSignalTimeout_set(long a0, PhoneInfo a1, int a2) { NativePhone.put(a0, "registerSignalTimeout", a2); }
  public static int PhoneInfo_registerTime_get(long a0, PhoneInfo a1) { return NativePhone.num(a0, "registerTime"); }
  public static void PhoneInfo_registerTime_set(long a0, PhoneInfo a1, int a2) { NativePhone.put(a0, "registerTime", a2); }
  public static int PhoneInfo_sdkTransportConfig_get(long a0, PhoneInfo a1) { return NativePhone.num(a0, "sdkTransportConfig"); }
  public static void PhoneInfo_sdkTransportConfig_set(long a0, PhoneInfo a1, int a2) { NativePhone.put(a0, "sdkTransportConfig", a2); }
  public static long PhoneInfo_sipAccountInfo_get(long a0, PhoneInfo a1) { return NativePhone.ptr(a0, "sipAccountInfo"); }
  public static void PhoneInfo_sipAccountInfo_set(long a0, PhoneInfo a1, long a2, SipAccountInfo a3) { NativePhone.put(a0, "sipAccountInfo", a2); }
  public static void PhoneSDK_addEventListener(long a0, PhoneSDK a1, long a2, PhoneEventListener a3) { NativePhone.sdk(a0).addEventListener(a3); }
  public static long PhoneSDK_answer(long a0, PhoneSDK a1) { return NativePhone.sdk(a0).answer(); }
  public static long PhoneSDK_call(long a0, PhoneSDK a1, String a2, String a3, String a4) { return NativePhone.sdk(a0).call(a2, a3, a4); }
  /**
   * The ownership switch for the SDK object is ignored in this stub. SWIG's director code would
   * turn the native reference to the Java object weak or strong.
   */
  public static void PhoneSDK_change_ownership(PhoneSDK a0, long a1, boolean a2) {  }
  public static void PhoneSDK_codecSetPriority(long a0, PhoneSDK a1, String a2) { NativePhone.put(a0, "codecPriority", a2); }
  public static long PhoneSDK_complexTransfer(long a0, PhoneSDK a1, String a2, String a3, String a4) { return NativePhone.result(NativePhone.unsupported(), null); }
  public static int PhoneSDK_conference__SWIG_0(long a0, PhoneSDK a1) { return NativePhone.unsupported(); }
  public static int PhoneSDK_conference__SWIG_1(long a0, PhoneSDK a1, String a2, String a3) { return NativePhone.unsupported(); }
  public static int PhoneSDK_consultation(long a0, PhoneSDK a1, String a2, String a3, String a4) { return NativePhone.unsupported(); }
  public static boolean PhoneSDK_destroy(long a0, PhoneSDK a1) { return NativePhone.sdk(a0).destroy(); }
  public static void PhoneSDK_director_connect(PhoneSDK a0, long a1, boolean a2, boolean a3) { NativePhone.put(a1, "@self", a0); }
  public static long PhoneSDK_getAllCallInfo(long a0, PhoneSDK a1) { return NativePhone.sdk(a0).getAllCallInfo(); }
  public static String PhoneSDK_getCallDump(long a0, PhoneSDK a1, String a2) { return NativePhone.sdk(a0).getCallDump(a2); }
  public static long PhoneSDK_getCodecEnum(long a0, PhoneSDK a1) { long v = NativePhone.vector(); NativePhone.items(v).add("PCMU/8000"); NativePhone.items(v).add("PCMA/8000"); return v; }
  public static long PhoneSDK_getCurrentCallInfo(long a0, PhoneSDK a1) { return NativePhone.sdk(a0).getCurrentCallInfo(); }
  public static int PhoneSDK_getECConfigOptions(long a0, PhoneSDK a1) { return NativePhone.num(a0, "ecOptions"); }
  public static int PhoneSDK_getECConfigTailLen(long a0, PhoneSDK a1) { return NativePhone.num(a0, "ecTailLen"); }
  public static int PhoneSDK_getMediaRoute(long a0, PhoneSDK a1) { return NativePhone.num(a0, "mediaRoute"); }
  public static long PhoneSDK_getPhoneCallInfo(long a0, PhoneSDK a1, String a2) { return NativePhone.sdk(a0).getPhoneCallInfo(a2); }
  public static int PhoneSDK_getRxCount(long a0, PhoneSDK a1) { return NativePhone.sdk(a0).getRxCount(); }
  public static int PhoneSDK_getVolume(long a0, PhoneSDK a1, int a2) { return NativePhone.num(a0, "volume" + a2); }
  public static void PhoneSDK_handleEvent(long a0, PhoneSDK a1, long a2, PhoneEvent a3) { NativePhone.sdk(a0).handleEvent(a2); }
  public static long PhoneSDK_hangupUCID(long a0, PhoneSDK a1, String a2) { return NativePhone.sdk(a0).hangupUCID(a2); }
  public static int PhoneSDK_hangup__SWIG_0(long a0, PhoneSDK a1, String a2) { return NativePhone.sdk(a0).hangup_0(a2); }
  public static int PhoneSDK_hangup__SWIG_1(long a0, PhoneSDK a1) { return NativePhone.sdk(a0).hangup_1(); }
  public static void PhoneSDK_hideVideoWindow(long a0, PhoneSDK a1) { NativePhone.put(a0, "videoWindow", null); }
  public static long PhoneSDK_holdUCID(long a0, PhoneSDK a1, String a2) { return NativePhone.sdk(a0).holdUCID(a2); }
  public static int PhoneSDK_hold__SWIG_0(long a0, PhoneSDK a1) { return NativePhone.sdk(a0).hold_0(); }
  public static int PhoneSDK_hold__SWIG_1(long a0, PhoneSDK a1, String a2) { return NativePhone.sdk(a0).hold_1(a2); }
  public static int PhoneSDK_init(long a0, PhoneSDK a1, long a2, PhoneInfo a3) { return NativePhone.sdk(a0).init(a2); }
  public static int PhoneSDK_invite(long a0, PhoneSDK a1, String a2, String a3, String a4) { return NativePhone.unsupported(); }
  public static boolean PhoneSDK_ipAddressChanged(long a0, PhoneSDK a1) { return NativePhone.sdk(a0).ipAddressChanged(); }
  public static int PhoneSDK_playVoice(long a0, PhoneSDK a1, String a2, int a3) { return NativePhone.unsupported(); }
  public static void PhoneSDK_registerThread(long a0, PhoneSDK a1) {  }
  public static void PhoneSDK_removeEventListener(long a0, PhoneSDK a1, long a2, PhoneEventListener a3) { NativePhone.sdk(a0).removeEventListener(a3); }
  public static long PhoneSDK_retrieveUCID(long a0, PhoneSDK a1, String a2) { return NativePhone.sdk(a0).retrieveUCID(a2); }
  public static int PhoneSDK_retrieve__SWIG_0(long a0, PhoneSDK a1) { return NativePhone.sdk(a0).retrieve_0(); }
  public static int PhoneSDK_retrieve__SWIG_1(long a0, PhoneSDK a1, String a2) { return NativePhone.sdk(a0).retrieve_1(a2); }
  public static int PhoneSDK_sendDTMF(long a0, PhoneSDK a1, String a2) { return NativePhone.sdk(a0).sendDTMF(a2); }
  public static long PhoneSDK_sendDTMFUCID(long a0, PhoneSDK a1, String a2) { return NativePhone.sdk(a0).sendDTMFUCID(a2); }
  public static int PhoneSDK_sendInstantMessage(long a0, PhoneSDK a1, String a2, String a3) { return NativePhone.unsupported(); }
  public static void PhoneSDK_setDataPath(long a0, PhoneSDK a1, String a2) { NativePhone.put(a0, "dataPath", a2); }
  public static void PhoneSDK_setECConfig(long a0, PhoneSDK a1, int a2, int a3) { NativePhone.put(a0, "ecOptions", a2); NativePhone.put(a0, "ecTailLen", a3); }
  public static int PhoneSDK_setMediaRoute(long a0, PhoneSDK a1, int a2) { NativePhone.put(a0, "mediaRoute", a2); return NativePhone.ok(); }
  public static int PhoneSDK_setMute(long a0, PhoneSDK a1, int a2) { return NativePhone.sdk(a0).setMute(a2); }
  public static long PhoneSDK_setMuteUCID(long a0, PhoneSDK a1, int a2) { return NativePhone.sdk(a0).setMuteUCID(a2); }
  public static void PhoneSDK_setRingback(long a0, PhoneSDK a1, int a2, boolean a3) { NativePhone.put(a0, "ringback", a2); }
  public static int PhoneSDK_setVolume(long a0, PhoneSDK a1, int a2, int a3) { NativePhone.put(a0, "volume" + a2, a3); return NativePhone.ok(); }
  public static void PhoneSDK_showVideoWindow(long a0, PhoneSDK a1, long a2) { NativePhone.put(a0, "videoWindow", a2); }
  public static void PhoneSDK_startVideoPreview(long a0, PhoneSDK a1, long a2) { NativePhone.put(a0, "preview", a2); }
  public static void PhoneSDK_stopVideoPreview(long a0, PhoneSDK a1) { NativePhone.put(a0, "preview", null); }
  public static void PhoneSDK_trackOperationExceptionMethod(long a0, PhoneSDK a1, int a2) { NativePhone.put(a0, "trackedException", a2); }
  public static int PhoneSDK_transfer__SWIG_0(long a0, PhoneSDK a1) { return NativePhone.unsupported(); }
  public static long PhoneSDK_transfer__SWIG_1(long a0, PhoneSDK a1, String a2, String a3, String a4) { return NativePhone.sdk(a0).transfer_1(a2, a3, a4); }
  public static int PhoneSDK_transfer__SWIG_2(long a0, PhoneSDK a1, String a2, String a3) { return NativePhone.unsupported(); }
  public static int PhoneSDK_updateRegisterAccount(long a0, PhoneSDK a1, long a2, SipAccountInfo a3) { return NativePhone.sdk(a0).updateRegisterAccount(a2); }
  public static long RetrieveCallEvent_SWIGUpcast(long a0) { return a0; }
  public static String RetrieveCallEvent_called_get(long a0, RetrieveCallEvent a1) { return NativePhone.str(a0, "called"); }
  public static void RetrieveCallEvent_called_set(long a0, RetrieveCallEvent a1, String a2) { NativePhone.put(a0, "called", a2); }
  public static String RetrieveCallEvent_calling_get(long a0, RetrieveCallEvent a1) { return NativePhone.str(a0, "calling"); }
  public static void RetrieveCallEvent_calling_set(long a0, RetrieveCallEvent a1, String a2) { NativePhone.put(a0, "calling", a2); }
  public static String RetrieveCallEvent_clientUUID_get(long a0, RetrieveCallEvent a1) { return NativePhone.str(a0, "clientUUID"); }
  public static void RetrieveCallEvent_clientUUID_set(long a0, RetrieveCallEvent a1, String a2) { NativePhone.put(a0, "clientUUID", a2); }
  public static String RetrieveCallEvent_deviceID_get(long a0, RetrieveCallEvent a1) { return NativePhone.str(a0, "deviceID"); }
  public static void RetrieveCallEvent_deviceID_set(long a0, RetrieveCallEvent a1, String a2) { NativePhone.put(a0, "deviceID", a2); }
  public static String RetrieveCallEvent_toString(long a0, RetrieveCallEvent a1) { return NativePhone.describe(a0); }
  public static long RetrieveCallEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "RetrieveCallEvent"); }
  public static long SendInstantMessageResultEvent_SWIGUpcast(long a0) { return a0; }
  public static String SendInstantMessageResultEvent_msgBody_get(long a0, SendInstantMessageResultEvent a1) { return NativePhone.str(a0, "msgBody"); }
  public static void SendInstantMessageResultEvent_msgBody_set(long a0, SendInstantMessageResultEvent a1, String a2) { NativePhone.put(a0, "msgBody", a2); }
  public static String SendInstantMessageResultEvent_toString(long a0, SendInstantMessageResultEvent a1) { return NativePhone.describe(a0); }
  public static long SendInstantMessageResultEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "SendInstantMessageResultEvent"); }
  public static String SipAccountInfo_account_get(long a0, SipAccountInfo a1) { return NativePhone.str(a0, "account"); }
  public static void SipAccountInfo_account_set(long a0, SipAccountInfo a1, String a2) { NativePhone.put(a0, "account", a2); }
  public static String SipAccountInfo_clientId_get(long a0, SipAccountInfo a1) { return NativePhone.str(a0, "clientId"); }
  public static void SipAccountInfo_clientId_set(long a0, SipAccountInfo a1, String a2) { NativePhone.put(a0, "clientId", a2); }
  public static int SipAccountInfo_detectKeepALiveTime_get(long a0, SipAccountInfo a1) { return NativePhone.num(a0, "detectKeepALiveTime"); }
  public static void SipAccountInfo_detectKeepALiveTime_set(long a0, SipAccountInfo a1, int a2) { NativePhone.put(a0, "detectKeepALiveTime", a2); }
  public static String SipAccountInfo_displayName_get(long a0, SipAccountInfo a1) { return NativePhone.str(a0, "displayName"); }
  public static void SipAccountInfo_displayName_set(long a0, SipAccountInfo a1, String a2) { NativePhone.put(a0, "displayName", a2); }
  public static int SipAccountInfo_eliminateNoiceLen_get(long a0, SipAccountInfo a1) { return NativePhone.num(a0, "eliminateNoiceLen"); }
  public static void SipAccountInfo_eliminateNoiceLen_set(long a0, SipAccountInfo a1, int a2) { NativePhone.put(a0, "eliminateNoiceLen", a2); }
  public static String SipAccountInfo_password_get(long a0, SipAccountInfo a1) { return NativePhone.str(a0, "password"); }
  public static void SipAccountInfo_password_set(long a0, SipAccountInfo a1, String a2) { NativePhone.put(a0, "password", a2); }
  public static String SipAccountInfo_proxy_get(long a0, SipAccountInfo a1) { return NativePhone.str(a0, "proxy"); }
  public static void SipAccountInfo_proxy_set(long a0, SipAccountInfo a1, String a2) { NativePhone.put(a0, "proxy", a2); }
  public static int SipAccountInfo_registerRespondTimeout_get(long a0, SipAccountInfo a1) { return NativePhone.num(a0, "registerRespondTimeout"); }
  public static void SipAccountInfo_registerRespondTimeout_set(long a0, SipAccountInfo a1, int a2) { NativePhone.put(a0, "registerRespondTimeout", a2); }
  public static String SipAccountInfo_registrar_get(long a0, SipAccountInfo a1) { return NativePhone.str(a0, "registrar"); }
  public static void SipAccountInfo_registrar_set(long a0, SipAccountInfo a1, String a2) { NativePhone.put(a0, "registrar", a2); }
  public static long SipSignalReceivedEvent_SWIGUpcast(long a0) { return a0; }
  public static String SipSignalReceivedEvent_branch_get(long a0, SipSignalReceivedEvent a1) { return NativePhone.str(a0, "branch"); }
  public static void SipSignalReceivedEvent_branch_set(long a0, SipSignalReceivedEvent a1, String a2) { NativePhone.put(a0, "branch", a2); }
  public static int SipSignalReceivedEvent_cSeq_get(long a0, SipSignalReceivedEvent a1) { return NativePhone.num(a0, "cSeq"); }
  public static void SipSignalReceivedEvent_cSeq_set(long a0, SipSignalReceivedEvent a1, int a2) { NativePhone.put(a0, "cSeq", a2); }
  public static String SipSignalReceivedEvent_method_get(long a0, SipSignalReceivedEvent a1) { return NativePhone.str(a0, "method"); }
  public static void SipSignalReceivedEvent_method_set(long a0, SipSignalReceivedEvent a1, String a2) { NativePhone.put(a0, "method", a2); }
  public static String SipSignalReceivedEvent_receiveTime_get(long a0, SipSignalReceivedEvent a1) { return NativePhone.str(a0, "receiveTime"); }
  public static void SipSignalReceivedEvent_receiveTime_set(long a0, SipSignalReceivedEvent a1, String a2) { NativePhone.put(a0, "receiveTime", a2); }
  public static String SipSignalReceivedEvent_receivedIp_get(long a0, SipSignalReceivedEvent a1) { return NativePhone.str(a0, "receivedIp"); }
  public static void SipSignalReceivedEvent_receivedIp_set(long a0, SipSignalReceivedEvent a1, String a2) { NativePhone.put(a0, "receivedIp", a2); }
  public static int SipSignalReceivedEvent_report_get(long a0, SipSignalReceivedEvent a1) { return NativePhone.num(a0, "report"); }
  public static void SipSignalReceivedEvent_report_set(long a0, SipSignalReceivedEvent a1, int a2) { NativePhone.put(a0, "report", a2); }
  public static int SipSignalReceivedEvent_statusCode_get(long a0, SipSignalReceivedEvent a1) { return NativePhone.num(a0, "statusCode"); }
  public static void SipSignalReceivedEvent_statusCode_set(long a0, SipSignalReceivedEvent a1, int a2) { NativePhone.put(a0, "statusCode", a2); }
  public static String SipSignalReceivedEvent_toString(long a0, SipSignalReceivedEvent a1) { return NativePhone.describe(a0); }
  public static long SipSignalReceivedEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "SipSignalReceivedEvent"); }
  public static long SipSignalSendEvent_SWIGUpcast(long a0) { return a0; }
  public static String SipSignalSendEvent_branch_get(long a0, SipSignalSendEvent a1) { return NativePhone.str(a0, "branch"); }
  public static void SipSignalSendEvent_branch_set(long a0, SipSignalSendEvent a1, String a2) { NativePhone.put(a0, "branch", a2); }
  public static int SipSignalSendEvent_cSeq_get(long a0, SipSignalSendEvent a1) { return NativePhone.num(a0, "cSeq"); }
  public static void SipSignalSendEvent_cSeq_set(long a0, SipSignalSendEvent a1, int a2) { NativePhone.put(a0, "cSeq", a2); }
  public static String SipSignalSendEvent_method_get(long a0, SipSignalSendEvent a1) { return NativePhone.str(a0, "method"); }
  public static void SipSignalSendEvent_method_set(long a0, SipSignalSendEvent a1, String a2) { NativePhone.put(a0, "method", a2); }
  public static String SipSignalSendEvent_sendTime_get(long a0, SipSignalSendEvent a1) { return NativePhone.str(a0, "sendTime"); }
  public static void SipSignalSendEvent_sendTime_set(long a0, SipSignalSendEvent a1, String a2) { NativePhone.put(a0, "sendTime", a2); }
  public static int SipSignalSendEvent_statusCode_get(long a0, SipSignalSendEvent a1) { return NativePhone.num(a0, "statusCode"); }
  public static void SipSignalSendEvent_statusCode_set(long a0, SipSignalSendEvent a1, int a2) { NativePhone.put(a0, "statusCode", a2); }
  public static String SipSignalSendEvent_toString(long a0, SipSignalSendEvent a1) { return NativePhone.describe(a0); }
  public static long SipSignalSendEvent_typeCastPhoneEvent(long a0, PhoneEvent a1) { return NativePhone.cast(a0, "SipSignalSendEvent"); }
  public static void delete_AbstractPhoneEvent(long a0) { NativePhone.free(a0); }
  public static void delete_AbstractPhoneLogWriter(long a0) { NativePhone.free(a0); }
  public static void delete_AlertingEvent(long a0) { NativePhone.free(a0); }
  public static void delete_CallStateChangeEvent(long a0) { NativePhone.free(a0); }
  public static void delete_CodecIdVector(long a0) { NativePhone.free(a0); }
  public static void delete_ComunicationEvent(long a0) { NativePhone.free(a0); }
  public static void delete_ConnectCallEvent(long a0) { NativePhone.free(a0); }
  public static void delete_Date(long a0) { NativePhone.free(a0); }
  public static void delete_DisconnectEvent(long a0) { NativePhone.free(a0); }
  public static void delete_DumpEvent(long a0) { NativePhone.free(a0); }
  public static void delete_EchoConfig(long a0) { NativePhone.free(a0); }
  public static void delete_EnumToString(long a0) { NativePhone.free(a0); }
  public static void delete_ErrorTypeAndStatus(long a0) { NativePhone.free(a0); }
  public static void delete_ErrorTypeAndUUID(long a0) { NativePhone.free(a0); }
  public static void delete_HangupVoiceFiles(long a0) { NativePhone.free(a0); }
  public static void delete_HoldCallEvent(long a0) { NativePhone.free(a0); }
  public static void delete_IncomingCallEvent(long a0) { NativePhone.free(a0); }
  public static void delete_IpChangeCompleteEvent(long a0) { NativePhone.free(a0); }
  public static void delete_JetterBufferConfig(long a0) { NativePhone.free(a0); }
  public static void delete_LatencyConfig(long a0) { NativePhone.free(a0); }
  public static void delete_ModifyAccountEvent(long a0) { NativePhone.free(a0); }
  public static void delete_OperationExceptionEvent(long a0) { NativePhone.free(a0); }
  public static void delete_OriginatedCallEvent(long a0) { NativePhone.free(a0); }
  public static void delete_PhoneCallInfo(long a0) { NativePhone.free(a0); }
  public static void delete_PhoneCallInfoVector(long a0) { NativePhone.free(a0); }
  public static void delete_PhoneEvent(long a0) { NativePhone.free(a0); }
  public static void delete_PhoneEventListener(long a0) { NativePhone.free(a0); }
  public static void delete_PhoneInfo(long a0) { NativePhone.free(a0); }
  public static void delete_PhoneSDK(long a0) { NativePhone.free(a0); }
  public static void delete_RetrieveCallEvent(long a0) { NativePhone.free(a0); }
  public static void delete_SendInstantMessageResultEvent(long a0) { NativePhone.free(a0); }
  public static void delete_SipAccountInfo(long a0) { NativePhone.free(a0); }
  public static void delete_SipSignalReceivedEvent(long a0) { NativePhone.free(a0); }
  public static void delete_SipSignalSendEvent(long a0) { NativePhone.free(a0); }
  public static long new_AbstractPhoneEvent(int a0) { return NativePhone.event("AbstractPhoneEvent", EventIdType.swigToEnum(a0)); }
  public static long new_AbstractPhoneLogWriter(int a0, int a1, int a2, String a3) { long p = NativePhone.alloc("AbstractPhoneLogWriter"); NativePhone.put(p, "logLevel", a0); NativePhone.put(p, "consoleLogLevel", a1); NativePhone.put(p, "msgLogLevel", a2); NativePhone.put(p, "sdCardPath", a3); return p; }
  public static long new_AlertingEvent() { return NativePhone.event("AlertingEvent", EventIdType.EVT_ALERTING); }
  public static long new_CallStateChangeEvent() { return NativePhone.event("CallStateChangeEvent", EventIdType.EVT_CALL_STATE_CHANGE); }
  public static long new_CodecIdVector__SWIG_0() { return NativePhone.vector(); }
  public static long new_CodecIdVector__SWIG_1(long a0) { long v = NativePhone.vector(); for (long i = 0; i < a0; i++) NativePhone.items(v).add(""); return v; }
  public static long new_ComunicationEvent() { return NativePhone.event("ComunicationEvent", EventIdType.EVT_SYS_COMUNICATION); }
  public static long new_ConnectCallEvent() { return NativePhone.event("ConnectCallEvent", EventIdType.EVT_CONNECT_CALL); }
  public static long new_Date() { long p = NativePhone.alloc("Date"); Date_currentTime(p, null); return p; }
  public static long new_DisconnectEvent() { return NativePhone.event("DisconnectEvent", EventIdType.EVT_DISCONNECT_CALL); }
  public static long new_DumpEvent() { return NativePhone.event("DumpEvent", EventIdType.EVT_DUMP); }
  public static long new_EchoConfig() { return NativePhone.alloc("EchoConfig"); }
  public static long new_EnumToString() { return NativePhone.alloc("EnumToString"); }
  public static long new_ErrorTypeAndStatus() { return NativePhone.alloc("ErrorTypeAndStatus"); }
  public static long new_ErrorTypeAndUUID() { return NativePhone.alloc("ErrorTypeAndUUID"); }
  public static long new_HangupVoiceFiles() { return NativePhone.alloc("HangupVoiceFiles"); }
  public static long new_HoldCallEvent() { return NativePhone.event("HoldCallEvent", EventIdType.EVT_HOLD_CALL); }
  public static long new_IncomingCallEvent() { return NativePhone.event("IncomingCallEvent", EventIdType.EVT_INCOMING_CALL); }
  public static long new_IpChangeCompleteEvent() { return NativePhone.event("IpChangeCompleteEvent", EventIdType.EVT_IPCHANGE); }
  public static long new_JetterBufferConfig() { return NativePhone.alloc("JetterBufferConfig"); }
  public static long new_LatencyConfig() { return NativePhone.alloc("LatencyConfig"); }
  public static long new_ModifyAccountEvent() { return NativePhone.event("ModifyAccountEvent", EventIdType.EVT_MODIFY_ACCOUNT); }
  public static long new_OperationExceptionEvent() { return NativePhone.event("OperationExceptionEvent", EventIdType.EVT_OPERATION_EXCEPTION); }
  public static long new_OriginatedCallEvent() { return NativePhone.event("OriginatedCallEvent", EventIdType.EVT_ORIGINATED_CALL); }
  public static long new_PhoneCallInfo() { return NativePhone.alloc("PhoneCallInfo"); }
  public static long new_PhoneCallInfoVector__SWIG_0() { return NativePhone.vector(); }
  public static long new_PhoneCallInfoVector__SWIG_1(long a0) { long v = NativePhone.vector(); for (long i = 0; i < a0; i++) NativePhone.items(v).add(NativePhone.alloc("PhoneCallInfo")); return v; }
  public static long new_PhoneEvent() { return NativePhone.event("PhoneEvent", EventIdType.EVT_UNKNOWN); }
  public static long new_PhoneEventListener() { return NativePhone.alloc("PhoneEventListener"); }
  public static long new_PhoneInfo() { return NativePhone.alloc("PhoneInfo"); }
  public static long new_PhoneSDK(long a0, PhoneEventListener a1) { return NativePhone.newSdk(a1); }
  public static long new_RetrieveCallEvent() { return NativePhone.event("RetrieveCallEvent", EventIdType.EVT_RETRIEVE_CALL); }
  public static long new_SendInstantMessageResultEvent() { return NativePhone.event("SendInstantMessageResultEvent", EventIdType.EVT_SENDIM); }
  public static long new_SipAccountInfo() { return NativePhone.alloc("SipAccountInfo"); }
  public static long new_SipSignalReceivedEvent() { return NativePhone.event("SipSignalReceivedEvent", EventIdType.EVT_SIP_SIGNAL_RECEIVED); }
  public static long new_SipSignalSendEvent() { return NativePhone.event("SipSignalSendEvent", EventIdType.EVT_SIP_SIGNAL_SEND); }
}

/*
 * Keeps VoIP call status entirely in static fields shared across the process. Setters for user
 * choice, login, call and hangup status record a change only when the value is non-null and new.
 * They also latch a matching flag in a 16-slot array that stays set until reset clears it, so
 * callers can tell which outcomes happened during a call even after later changes. The VoIPStatus
 * value drives the isX predicates that tell whether the engine is active, ready, registering or in
 * a call; the predicates and simple accessors are synchronized static methods, so they lock on the
 * class object.
 */
package ctrip.android.call.manager;

public class CtripCallStatusManager {

    public static boolean isActive = false;
    // 原生库 ctripsip 是否加载成功
    public static boolean libraryLoaded = false;
    // 网络质量检测结果，随 vcheck 埋点上报
    public static String vcheckMessage = "";
    public static String statusTag = null;
    // 用户操作(确认或取消的枚举类型)
    private static UserOperation userOperation = UserOperation.none;
    private static ServiceStatus loginStatus = ServiceStatus.none;
    private static ServiceStatus callStatus = ServiceStatus.none;
    private static ServiceStatus hangupStatus = ServiceStatus.none;
    private static ServiceStatus finishStatus = ServiceStatus.none;
    private static SipRegisterStatus sipRegisterStatus = SipRegisterStatus.none;
    private static VoIPStatus voIPStatus = VoIPStatus.UNSTATE;
    private static CallType callType = CallType.none;
    private static VoIPClickStatus voipClickStatus = VoIPClickStatus.none;
    private static VoIPClickStatus lastVoipClickStatus = VoIPClickStatus.none;

    private static ServiceStatus recoverStatus = ServiceStatus.none;
    // 0：用户确认
    //1：用户取消
    //2-5：loginStatus 成功/失败/异常/超时
    //6-9：callStatus 成功/失败/异常/超时
    //10-13：hangupStatus 成功/失败/异常/超时
    private static boolean[] flags = new boolean[16];

    /**
     * Clears every flag and the finish status only; login, call, hangup and user-operation values
     * keep their last value. So after reset, setLoginStatus(success) following an earlier success
     * returns false, and flags[2] stays false.
     */
    public static void reset() {
        setFinishStatus(ServiceStatus.none);
        for (int i = 0; i < flags.length; i++) {
            flags[i] = false;
        }
    }

    /**
     * Returns true only when the value changed; confirm latches flags[0] and cancel latches
     * flags[1]. None and waiting update the field without touching a flag, and null is ignored.
     */
    public static boolean setUserOperation(UserOperation newUserOperation) {
        boolean returnValue = false;
        if (newUserOperation != null && userOperation != newUserOperation) {
            if (UserOperation.confirm == newUserOperation) {
                flags[0] = true;
            } else if (UserOperation.cancel == newUserOperation) {
                flags[1] = true;
            }
            userOperation = newUserOperation;
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Follows the same pattern as setUserOperation: success, fail, exception and timeout latch
     * flags 2 to 5 in that order, and moving to waiting or none leaves earlier flags set. Example:
     * waiting, then timeout, then success leaves both flags[5] and flags[2] true.
     */
    public static boolean setLoginStatus(ServiceStatus newValue) {
        boolean returnValue = false;
        if (newValue != null && loginStatus != newValue) {
            if (ServiceStatus.success == newValue) {
                flags[2] = true;
            } else if (ServiceStatus.fail == newValue) {
                flags[3] = true;
            } else if (ServiceStatus.exception == newValue) {
                flags[4] = true;
            } else if (ServiceStatus.timeout == newValue) {
                flags[5] = true;
            }
            loginStatus = newValue;
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Uses flags 6 to 9 for success, fail, exception and timeout, under the same change-only rule.
     */
    public static boolean setCallStatus(ServiceStatus newValue) {
        boolean returnValue = false;
        if (newValue != null && callStatus != newValue) {
            if (ServiceStatus.success == newValue) {
                flags[6] = true;
            } else if (ServiceStatus.fail == newValue) {
                flags[7] = true;
            } else if (ServiceStatus.exception == newValue) {
                flags[8] = true;
            } else if (ServiceStatus.timeout == newValue) {
                flags[9] = true;
            }
            callStatus = newValue;
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Uses flags 10 to 13 for success, fail, exception and timeout, under the same change-only
     * rule.
     */
    public static boolean setHangupStatus(ServiceStatus newValue) {
        boolean returnValue = false;
        if (newValue != null && hangupStatus != newValue) {

            if (ServiceStatus.success == newValue) {
                flags[10] = true;
            } else if (ServiceStatus.fail == newValue) {
                flags[11] = true;
            } else if (ServiceStatus.exception == newValue) {
                flags[12] = true;
            } else if (ServiceStatus.timeout == newValue) {
                flags[13] = true;
            }
            hangupStatus = newValue;
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * True for every status except UNSTATE and DESTROY, so HUNGUP, CALL_FAIL and INTERRUPT still
     * count as active.
     */
    public synchronized static boolean isVoIPActive() {
        return (voIPStatus != VoIPStatus.UNSTATE && voIPStatus != VoIPStatus.DESTROY);
    }

    /**
     * True only in INITED, CALL_FAIL or FINISHED; HUNGUP, INTERRUPT and all in-call states return
     * false.
     */
    public synchronized static boolean isVoIPReady() {
        if (voIPStatus == VoIPStatus.INITED || voIPStatus == VoIPStatus.CALL_FAIL || voIPStatus == VoIPStatus.FINISHED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Differs from isVoIPReady only in accepting REGING instead of INITED.
     */
    public synchronized static boolean isVoIPRegReady() {
        if (voIPStatus == VoIPStatus.REGING || voIPStatus == VoIPStatus.CALL_FAIL || voIPStatus == VoIPStatus.FINISHED) {
            return true;
        } else {
            return false;
        }
    }


    public synchronized static boolean isRegistering() {
        if (voIPStatus == VoIPStatus.REGING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True while waiting for an answer (TRYING) or while connected (CALLING).
     */
    public synchronized static boolean isCallInProgress() {
        if (voIPStatus == VoIPStatus.TRYING || voIPStatus == VoIPStatus.CALLING) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized static boolean isTrying() {
        return voIPStatus == VoIPStatus.TRYING;
    }

    public synchronized static boolean isCalling() {
        if (voIPStatus == VoIPStatus.CALLING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回所有flags的状态
     */
    public synchronized static boolean[] getFlags() {
        // Returns the live array, not a copy, so later setter calls show through and any writes by
        // callers change the stored flags.
        return flags;
    }

    public synchronized static ServiceStatus getLoginStatus() {
        return loginStatus;
    }

    public synchronized static ServiceStatus getCallStatus() {
        return callStatus;
    }

    public synchronized static ServiceStatus getHangupStatus() {
        return hangupStatus;
    }

    public static synchronized VoIPStatus getVoIPStatus() {
        return voIPStatus;
    }

    /**
     * Sets the status with no transition check, so any state can follow any other.
     */
    public static synchronized void setVoIPStatus(VoIPStatus voIPStatus) {
        CtripCallStatusManager.voIPStatus = voIPStatus;
    }

    public static synchronized void setFinishStatus(ServiceStatus finishStatus) {
        CtripCallStatusManager.finishStatus = finishStatus;
    }

    public static synchronized ServiceStatus getFinishStatus() {
        return finishStatus;
    }

    public static synchronized VoIPClickStatus getVoIPClickStatus() {
        return voipClickStatus;
    }

    public static synchronized void setVoIPClickStatus(VoIPClickStatus voipClickStatus) {
        CtripCallStatusManager.voipClickStatus = voipClickStatus;
    }

    public static synchronized ServiceStatus getRecoverStatus() {
        return recoverStatus;
    }

    public static synchronized void setRecoverStatus(ServiceStatus status) {
        recoverStatus = status;
    }

    public enum UserOperation {// 用户操作(确认或取消的枚举类型)
        none, waiting, confirm, cancel;
    }

    public enum ServiceStatus {
        none, waiting, success, fail, exception, timeout;
    }

    public enum SipRegisterStatus {
        // 表示sip注册状态
        none, waiting, success, fail, exception, timeout;
    }

    public enum CallType {
        // 区分PSTN和Voip
        none, pstn, voip;
    }

    /**
     * Holds the same values as CtripVoipState except its FINISHING entry, so the two enums share
     * ordinals only up to CALL_FAIL (5); HUNGUP is 6 here and 7 there.
     */
    public enum VoIPStatus {// 表示VoIP状态
        UNSTATE,//初始化VoIP，未产生任何动作
        INITED,//初始化完成，可以进行呼叫等
        REGING,//初始化中
        TRYING,//电话已接起，等待对方接听
        CALLING/*话机接通，正在通话中*/ //(Normally connected, call is in progress now)
        , CALL_FAIL, //呼叫失败
        HUNGUP, //用户对端挂机
        FINISHED /*直接退出流程*/ //(The call is finished normally)
        , DESTROY, //(The call is finished abnormally and will be destroyed)
        INTERRUPT;
    }

    public enum VoIPClickStatus {
        none,
        voip,
        inland,
        oversea
    }
}

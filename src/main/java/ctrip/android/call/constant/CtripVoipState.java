package ctrip.android.call.constant;

/**
 * description：VoIP当前状态
 */
public enum CtripVoipState {
    /**
     * Parallels CtripCallStatusManager.VoIPStatus but adds VOIP_FINISHING, so ordinals differ from
     * that entry on; convert by name, not ordinal.
     */
    VOIP_UNSTATE,//初始化VoIP，未产生任何动作
    VOIP_INITED,//初始化完成，可以进行呼叫等
    VOIP_REGING,//初始化中
    VOIP_TRYING,//电话已接起，等待对方接听
    VOIP_CALLING/*话机接通，正在通话中*/ //(Normally connected, call is in progress now)
    , VOIP_CALL_FAIL, //呼叫失败
    VOIP_FINISHING, //(The finish of a call is initiated)
    VOIP_HUNGUP, //用户对端挂机
    VOIP_FINISHED /*直接退出流程*/ //(The call is finished normally)
    , VOIP_DESTROY, //(The call is finished abnormally and will be destroyed)
    VOIP_INTERRUPT;
}

package ctrip.business.call;

/**
 * Final outcome of a call, carried in VoIPCallEvent.status.
 */
public enum VoIPCallStatus {

    VOIP_NOT_SUPPORT,
    CALL_TIMEOUT,  // 呼叫无应答
    BUSY,  // 对方忙
    DECLINE,  // 对方挂断
    CANCEL,   // 我方取消（电话呼出中或呼入响铃时挂断）
    CALL_FAILED,  //呼叫失败
    NOT_FOUND,// 没有接听程序 （呼出）
    INTERRUPT,  //通话被中断（通话中挂断）
    INTERRUPT_BY_OTHER_APP,  // 通话被中断（激活位于前台的其他app）
    FINISH,
    NET_ERROR,

}

/*
 * Drives the native SIP library through one shared instance. init starts the native stack,
 * setAccount stores the account map, register adds the account with an optional proxy, and
 * makeCall, DTMF, hold and hangup act on the call. Each step checks and advances the status kept
 * in CtripCallStatusManager, so calls must follow that order, and a step whose check fails returns
 * silently. Event listeners are stored in CtripSipCallBack.
 */
package ctrip.android.call.util;

import ctrip.android.call.sip.SipEventListener;
import ctrip.android.call.manager.CtripCallStatusManager;
import ctrip.android.call.manager.CtripCallStatusManager.VoIPStatus;

import java.util.HashMap;

public class CtripSipManager  implements ICtripSipManager {
	// 单例模式
	private static CtripSipManager sipManager;
	// 账号配置map
	private HashMap<String, String> sipAccount = null;

	static {
		// Runs on first use of the class; if the native library cannot load, the error is printed
		// and libraryLoaded is not set, so callers can test that flag.
		try{
			System.loadLibrary("ctripsip");
			CtripCallStatusManager.libraryLoaded = true;
		}catch(UnsatisfiedLinkError error){
			error.printStackTrace();
		}
	}
	
	private CtripSipManager(){
	}

	/**
	 * 单例获取
	 */
	public static CtripSipManager getInstance() {
		// Created on the first call and reused afterwards.
		if (sipManager == null) {
			sipManager = new CtripSipManager();
		}
		return sipManager;
	}

	/**
	 * sip服务初始化 默认配置
	 */
	@Override
	public void init() {
		if(CtripCallStatusManager.isVoIPActive()){
			return;
		}
		// A nonzero return from native init skips callback setup and leaves the status as it was.
		if(0 != ctrip_app.init(
				"", 5000, 5000, 60*1000, null)){
			return;
		}
		ctrip_app.setcallback();
		CtripCallStatusManager.setVoIPStatus(VoIPStatus.INITED);
	}
	/**
	 * 设置 Sip 账户
	 * 
	 * @param account
	 */
	@Override
	public void setAccount(HashMap<String, String> account) {
		// Throws here, whereas register and makeCall just return when the account is incomplete.
		if (!checkSipAccount(account))
			throw new RuntimeException("CtripSipManager.setAccount | 缺少必需参数");
		sipAccount = account;
	}

	/**
	 * 注册
	 */
	@Override
	public void register() {
		// 检测 sip 账户是否提供完整
		if (!checkSipAccount(sipAccount))
			return;
		// 检测 sipmanager状态是否合法
		if (!CtripCallStatusManager.isVoIPReady())
			return;
		// 更新 VoIP 状态管理
		CtripCallStatusManager.setVoIPStatus(VoIPStatus.REGING);
		// 设置 代理
		String proxy = sipAccount.get(CtripSipConstantValue.PROXY);
		String proxyPort = sipAccount.get(CtripSipConstantValue.PROXY_PORT);
		String proxyAdr = "";
		// Builds the proxy URI: a blank proxy gives an empty string, proxy "p" with a blank port
		// gives "sip:p:5060", and otherwise the given port is used.
		if (proxy == null || "".equals(proxy.trim())) {
			proxyAdr = "";
		} else if (proxyPort == null || "".equals(proxyPort.trim())) {
			proxyAdr = "sip:" + proxy + ":" + 5060;
		} else {
			proxyAdr = "sip:" + proxy + ":" + proxyPort;
		}
		ctrip_app.add_account(sipAccount
				.get(CtripSipConstantValue.USER_NAME), sipAccount
				.get(CtripSipConstantValue.DOMAIN), sipAccount
				.get(CtripSipConstantValue.REALM), sipAccount
				.get(CtripSipConstantValue.PASSWORD), proxyAdr);
	}

	/**
	 * 反注册
	 */
	@Override
	public void unregister() {
		// Listeners are cleared before the native unregister, so no listener registered earlier
		// hears events raised from here on.
		CtripSipCallBack.removeALLListener();
		ctrip_app.un_reg();
	}

	/**
	 * 发起通信
	 * 
	 * @param callNumber
	 *            被叫号码
	 */
	@Override
	public void makeCall(String callNumber) {
		if (!checkSipAccount(sipAccount))
			return;
		if (!CtripCallStatusManager.isVoIPRegReady())
			return;
		CtripCallStatusManager.setVoIPStatus(VoIPStatus.TRYING);
		ctrip_app.make_call("sip:" + callNumber + "@"
				+ sipAccount.get(CtripSipConstantValue.DOMAIN), "User-to-User",
				"");
	}

	/**
	 * 挂断电话
	 */
	@Override
	public void hangup(){
		ctrip_app.hangup();
		// Status becomes FINISHED and listeners are dropped whatever the native hangup did.
		CtripCallStatusManager.setVoIPStatus(VoIPStatus.FINISHED);
		CtripSipCallBack.removeALLListener();
	}
	
	/**
	 * 发送 DTMF
	 * @param dtmfStr
	 */
	@Override
	public void sendDTMF(String dtmfStr){
		if(CtripCallStatusManager.isCallInProgress())
			ctrip_app.send_dtmf(dtmfStr);
	}
	
	/**
	 * 保持
	 */
	@Override
	public void hold(){
		if(CtripCallStatusManager.isCallInProgress())
			ctrip_app.hold();
	}
	
	/**
	 * 回到通话状态
	 */
	@Override
	public void unhold(){
		if(CtripCallStatusManager.isCallInProgress())
			ctrip_app.unHold();
	}
	

	/**
	 * 销毁 sip服务
	 */
	@Override
	public void destroy(){
		if (!CtripCallStatusManager.isVoIPActive())
			return;
		ctrip_app.destroy();
		CtripCallStatusManager.setVoIPStatus(VoIPStatus.DESTROY);
	}
	/**
	 * sip事件监听
	 * @param listener
	 */
	@Override
	public void addSipListener(SipEventListener listener){
		if(listener != null)
			CtripSipCallBack.addListener(listener);
	}
	/**
	 * sip事件监听移除
	 * @param listener
	 */
	@Override
	public void removeSipListener(SipEventListener listener){
		if(listener != null)
			CtripSipCallBack.removeListener(listener);
	}
	/**
	 * 移除所有的监听者
	 */
	@Override
	public void removeAllListener(){
		CtripSipCallBack.removeALLListener();
	}
	/**
	 * 检测账号是否完整
	 * 
	 * @param account
	 */
	private boolean checkSipAccount(HashMap<String, String> account) {
		// Only key presence is checked, so a key mapped to null or to an empty string still
		// passes.
		if (account == null
				|| !account.containsKey(CtripSipConstantValue.USER_NAME)
				|| !account.containsKey(CtripSipConstantValue.PASSWORD)
				|| !account.containsKey(CtripSipConstantValue.REALM)
				|| !account.containsKey(CtripSipConstantValue.DOMAIN)
				|| !account.containsKey(CtripSipConstantValue.DOMAIN_PORT))
			return false;
		return true;
	}
	/**
	 * callback setup
	 */
	public static void setUpCallBack(){
		ctrip_appJNI.setcallback();
	}
}

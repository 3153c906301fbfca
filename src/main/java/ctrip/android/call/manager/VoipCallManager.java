/*
 * Singleton that runs one VoIP call from SIP registration to teardown. register() loads the
 * account into the SIP manager, attaches the registration listener and registers. A successful
 * registration, taken only while the shared CtripCallStatusManager status still reports
 * registering, swaps in the call listener and dials the configured number. Call events update that
 * shared status and broadcast CTRIP_VOIP_STATE_CHANGE. An answered call sends any pending DTMF
 * once and starts a one-second main-looper ticker that counts seconds and broadcasts
 * CTRIP_VOIP_TIME_CHANGE. Ending events stop the ticker, remove the floating dial view and usually
 * hang up, while the static release() tears down the native SIP layer directly.
 */
package ctrip.android.call.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;

import ctrip.android.call.manager.CtripCallStatusManager.VoIPStatus;
import ctrip.android.call.sip.CallSipListener;
import ctrip.android.call.sip.RegisterSipListener;
import ctrip.android.call.sip.SipEventListener;
import ctrip.android.call.ui.CtripDailView;
import ctrip.android.call.util.CtripSipCallBack;
import ctrip.android.call.util.CtripSipManager;
import ctrip.android.call.util.ICtripSipManager;
import ctrip.android.call.util.ctrip_app;
import ctrip.android.view.console.fragment.SettingCtripIpFragment;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.business.cache.ApplicationCache;
import ctrip.android.call.business.VoipInfoViewModel;
import ctrip.foundation.util.EncryptUtil;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;

/**
 * 
 * Manage voip call.
 * 
 * 
 *
 */
public class VoipCallManager {
  /**
   * Created on the first getInstance call and reused after that; the constructor binds it to
   * CtripSipManager's instance.
   */
  private static VoipCallManager instance;
  /**
   * Digits sent once after answer. registerSip never clears them, so the last value set is sent
   * again on later calls.
   */
  private String dtmfDigits = null;

  /**时间服务*/
  private Handler handler;
  /**
   * Connected seconds, advanced once per tick. It is reset only when loadAccountParams finds a
   * cached view model.
   */
  private int callCounter = 0;

  /**
   * Set true by each registerSip and false once the digits are sent, which limits DTMF to one send
   * per call.
   */
  private boolean dtmfPending = true;

  
  /**
   * A null or empty argument is ignored and the previous digits are kept.
   */
  public void setDtmfDigits(String dtmfDigits) {
	  LogUtil.d(dtmfDigits);
	if(!TextUtils.isEmpty(dtmfDigits)){
    	this.dtmfDigits = dtmfDigits;
    }
  }

  public static VoipCallManager getInstance() {
    if(instance == null)
      instance = new VoipCallManager();
    return instance;
  }
  
  //时间计时服务任务
  private Runnable timeTicker = new Runnable() {
    public void run() { 
      // The counter is raised before the broadcast, so receivers calling getCallCounter see the
      // new value. The tick reposts itself 1000 ms later, and stopTimer ends the chain by nulling
      // handler.
      incrementCallCounter();
      if (handler != null)
        handler.postAtTime(this, SystemClock.uptimeMillis() + 1000);
      //广播时间改变通知
      Intent intent = new Intent();
      intent.setAction("CTRIP_VOIP_TIME_CHANGE");
      CtripBaseApplication.getInstance().sendBroadcast(intent);
      
    }
};
  
  /**
   * Only starts registration. The call is placed later, from onRegisterOk.
   */
  public void register() {
    registerSip();
  }
  
  //注册监听器，SIP注册过程中会触发
  private SipEventListener registrationListener = new RegisterSipListener() {

    @Override
    public void onRegisterOk() {
      // Events that arrive after the flow has left the registering state, for example after a
      // failure, are ignored.
      if (CtripCallStatusManager.isRegistering()) {
        // Clearing listeners first stops further registration events from reaching this listener
        // once the call starts.
        sipManager.removeAllListener();
        sipManager.addSipListener(callListener);
        try {
          sipManager.makeCall(accountParams.get("VOIP_PHONE_NUMBER"));
          VoipTraceLogger.logTrace("o_voip_regsuccess", "");
          VoipTraceLogger.logTrace("o_voip_voipcall", "");
        } catch (Exception e) {
          LogUtil.e("CtripVoIPCallManager",e.toString() );
          VoipTraceLogger.logTrace("o_voip_regerror", "");
          // Dial errors take the failure path, and the return skips setting TRYING.
          VoipCallManager.this.onCallFailed();
          return;
        }
        
        CtripCallStatusManager.setVoIPStatus(CtripCallStatusManager.VoIPStatus.TRYING);
      }
    }

    @Override
    public void onRegisterFail() {
      if (CtripCallStatusManager.isRegistering()) {
        VoipCallManager.this.onCallFailed();
        VoipTraceLogger.logTrace("o_voip_regfail", "");
      }
    }

    @Override
    public void onUnregister() {
      // An unregister that arrives while still registering is treated as a registration timeout.
      if (CtripCallStatusManager.isRegistering()) {
        VoipCallManager.this.onCallFailed();
        VoipTraceLogger.logTrace("o_voip_regtimeout", "");
      }
    }
  };

  
  //监听呼叫状态变化
  private SipEventListener callListener = new CallSipListener() {
    @Override
    public void onCallStart() {
      CtripCallStatusManager.setVoIPStatus(CtripCallStatusManager.VoIPStatus.TRYING);
      sendStateBroadcast();
    }

    @Override
    public void onCallAnswered() {
      CtripCallStatusManager.setVoIPStatus(CtripCallStatusManager.VoIPStatus.CALLING);
      
      // Sends only on the first answer since the last registerSip. It blocks the callback thread
      // for 500 ms before sending.
      if(!TextUtils.isEmpty(dtmfDigits) && dtmfPending){
	      try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        sipManager.sendDTMF(dtmfDigits);
        dtmfPending = false;
      }
      
      sendStateBroadcast();
      // startTimer does nothing if a handler already exists, so repeated answers do not double the
      // tick rate.
      startTimer();
    }

    @Override
    public void onCallEnd() {
      // A normal call end is handled like a failure and leaves the status at CALL_FAIL.
      VoipCallManager.this.onCallFailed();
    }

    @Override
    public void onCallFailed() {
      VoipCallManager.this.onCallFailed();
    }
    
    @Override
    public void onCallBusy() {
    	// Busy maps to INTERRUPT status.
    	onCallInterrupted();
    }
    
    @Override
    public void onCallRejected() {
    	// Rejection goes through onCallHungUp, which does not call hangup.
    	onCallHungUp();
    }
  };
  
  private ICtripSipManager sipManager;
  /**
   * Reused across calls and never cleared. Each load overwrites the same eight keys.
   */
  private HashMap<String, String> accountParams;
  
  private VoipCallManager() {
    sipManager = CtripSipManager.getInstance();
    accountParams = new HashMap<String, String>(8);
  }

  //发送DTMF
  public void sendDtmf(String dtmf) {
    sipManager.sendDTMF(dtmf);
  }

  //挂断电话
  public void hangup() {
    sipManager.hangup();
  }

  public void unregister() {
    sipManager.unregister();
  }
  
  public int getCallCounter() {
    return callCounter;
  }
  
  public void resetCallCounter() {
    callCounter = 0;
  }
  
  public void incrementCallCounter() {
	  callCounter ++;
  }
  
  /**
   * Order: init, clear listeners, load the account, set it, listen, then register. Any exception
   * is swallowed, so a failed start gives the caller no signal.
   */
  private void registerSip() {
    try {
        dtmfPending = true;
        sipManager.init();
        sipManager.removeAllListener();
        loadAccountParams();

        if (accountParams != null) {
          sipManager.setAccount(accountParams);
          sipManager.addSipListener(registrationListener);
          //发起SIP注册
          sipManager.register();
        }
    } catch(Exception e) {
    }
  }

  //呼叫失败事件处理
  private void onCallFailed() {
    // All steps share one try block, so an exception in one step skips the rest. For example, a
    // throwing removeFloatView means hangup is not called.
    try {
      CtripCallStatusManager.setVoIPStatus(CtripCallStatusManager.VoIPStatus.CALL_FAIL);
      sendStateBroadcast();
      stopTimer();
      removeFloatView();
      hangup();
    } catch (Exception e) {}
  }
  
  //呼叫过程中中断事件
  private void onCallInterrupted() {
	  try {
	      CtripCallStatusManager.setVoIPStatus(CtripCallStatusManager.VoIPStatus.INTERRUPT);
	      sendStateBroadcast();
	      stopTimer();
	      removeFloatView();
	      hangup();
	    } catch (Exception e) {}
  }
  
  //挂断事件
  private void onCallHungUp() {
	  try {
		  // Only TRYING or CALLING become HUNGUP. Other states, such as CALL_FAIL, are kept, but
		  // the broadcast is still sent.
		  if(CtripCallStatusManager.getVoIPStatus() == VoIPStatus.CALLING
				  || CtripCallStatusManager.getVoIPStatus() == VoIPStatus.TRYING)
			  CtripCallStatusManager.setVoIPStatus(CtripCallStatusManager.VoIPStatus.HUNGUP);
		  
	      sendStateBroadcast();
	      stopTimer();
	      removeFloatView();
	    } catch (Exception e) {
	    	
	    }
  }
  
  private void removeFloatView() {
    // Removes the floating dial view from the window manager if one exists.
    WindowManager wm = (WindowManager)CtripBaseApplication.getInstance().getSystemService(CtripBaseApplication.WINDOW_SERVICE);
    CtripDailView v = CtripDailView.getFloatView();
    if (v != null)
        wm.removeView(v);
  }
  
  private void sendStateBroadcast() {
	  Intent intent = new Intent("CTRIP_VOIP_STATE_CHANGE");
	  CtripBaseApplication.getInstance().sendBroadcast(intent);
  }
  
  /**
   * With no cached view model, nothing is loaded and the previous map entries and counter stay as
   * they were.
   */
  private void loadAccountParams() {
    VoipInfoViewModel voipInfoViewModel = ApplicationCache.getInstance().getVoipViewModel();
    if(voipInfoViewModel != null) {
      String password = "";
      try {
        // If decryption fails, the empty default is kept and registration still goes ahead with
        // it.
        password = EncryptUtil.decrypt(voipInfoViewModel.voipPassword);
      } catch (Exception e) {
        LogUtil.e("CtripVoIPCallManager", "Sip密码解密错误");
      }
      
      // SettingCtripIpFragment.callOut chooses between two fixed account setups that differ in
      // dialed number and proxy.
      if (!SettingCtripIpFragment.callOut) {
        accountParams.put("USER_NAME", voipInfoViewModel.voipID);
        accountParams.put("PASSWORD", password);
        // Uses a fixed fallback number when the view model gives none.
        accountParams.put("VOIP_PHONE_NUMBER", TextUtils.isEmpty(voipInfoViewModel.callToNumber) ? "700001" : voipInfoViewModel.callToNumber);
        accountParams.put("REALM", "voip.example");
        accountParams.put("DOMAIN", "voip.example");
        accountParams.put("DOMAIN_PORT", "5060");
        accountParams.put("PROXY", "voip.example");
        accountParams.put("PROXY_PORT", "5060");
      } else {
        accountParams.put("USER_NAME", voipInfoViewModel.voipID);
        accountParams.put("PASSWORD", password);
        accountParams.put("VOIP_PHONE_NUMBER", "300001");
        accountParams.put("REALM", "voip.example");
        accountParams.put("DOMAIN", "voip.example");
        accountParams.put("DOMAIN_PORT", "5060");
        accountParams.put("PROXY", "10.253.19.12");
        accountParams.put("PROXY_PORT", "5060");
      }
      resetCallCounter();
    }
}
  
  /**
   * The first tick fires one second after the call is answered.
   */
  public void startTimer() {
    if(handler == null) {
      handler = new Handler(Looper.getMainLooper()); 
      handler.postAtTime(timeTicker, SystemClock.uptimeMillis() + 1000);  
    }
  }
  
  /**
   * Removes pending ticks and drops the handler, so the next startTimer builds a new one.
   */
  public void stopTimer() {
    if(handler != null) {
      handler.removeCallbacks(timeTicker);  
      handler = null;
    }
}

	/**
	 * Static and independent of the singleton. It acts on ctrip_app and CtripSipCallBack rather
	 * than on sipManager, and swallows any exception.
	 */
	public static void release() {
		try {
			// Writes FINISHED before the listed-state check, which decides whether to hang up,
			// drop the SIP callbacks and unregister.
			CtripCallStatusManager.setVoIPStatus(VoIPStatus.FINISHED);
			if (CtripCallStatusManager.getVoIPStatus() == VoIPStatus.REGING
					|| CtripCallStatusManager.getVoIPStatus() == VoIPStatus.TRYING
					|| CtripCallStatusManager.getVoIPStatus() == VoIPStatus.CALLING
					|| CtripCallStatusManager.getVoIPStatus() == VoIPStatus.FINISHED
					|| CtripCallStatusManager.getVoIPStatus() == VoIPStatus.INTERRUPT
					|| CtripCallStatusManager.getVoIPStatus() == VoIPStatus.HUNGUP) {
				ctrip_app.hangup();
				CtripSipCallBack.removeALLListener();// 释放sip回调
				ctrip_app.un_reg();// 立即反注册
			}
		} catch (Exception e) {

		}
	}
}

/*
 * Prepares a VoIP call. startCall resets the shared call statuses and initialises the SIP library.
 * If the device passes the availability check, it starts a 6000 ms timeout and asks VoipInfoSender
 * for server data. The sipCallback listener parses that data, then either reports failure or
 * starts the network check through VoipNetworkChecker. The timeout path marks whichever stage is
 * still waiting as timed out and closes the checker's sockets and threads. The success, failure
 * and timeout paths each report through networkChecker.checkCallBack under callBackLock and then
 * null it; the listener registered in startCall forwards the result to resultCallback.
 */
package ctrip.android.call;

import android.content.Context;

import ctrip.android.call.network.sender.VoipInfoSender;
import ctrip.android.call.manager.CtripCallStatusManager;
import ctrip.android.call.manager.DeviceInfoCollector;
import ctrip.android.call.manager.VoipQualityChecker;
import ctrip.android.call.manager.VoipTraceLogger;
import ctrip.android.call.util.CtripSipManager;
import ctrip.android.call.util.VoipNetworkChecker;
import ctrip.android.call.util.ctrip_app;
import ctrip.business.cache.ApplicationCache;
import ctrip.business.viewmodel.VoipInfoViewModel;

import java.io.IOException;

import org.json.JSONObject;

// 通话前：网络检测、检测是否可呼、异步获取服务端数据
public class VoipCallService extends Thread {
    /**
     * Receives the final yes/no of a call attempt; the listener registered in startCall decides
     * how that value is combined.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    private static VoipCallService instance = null;
    private final VoipQualityChecker sessionManager = VoipQualityChecker.getInstance();
    private final VoipNetworkChecker networkChecker = VoipNetworkChecker.getInstance();
    /**
     * Counts startCall invocations whether or not the device was available; only resetAttempts
     * brings it back to 0.
     */
    private int attemptCount = 0;
    /**
     * Volatile because startCall's thread writes it and the timeout thread reads it to tell
     * whether it is still the current timeout.
     */
    private volatile Thread timeoutThread;
    /**
     * Set true at the start of every startCall and set false only when the availability check
     * fails.
     */
    private boolean running = true;
    private ResultCallback resultCallback = null;
    /**
     * Guards checkCallBack so that the success, failure and timeout paths in this class invoke it
     * at most once between them: each one invokes it and nulls it inside this lock.
     */
    private final Object callBackLock = new Object();

    /**
     * Handed to VoipInfoSender, which may call it on the caller's thread (cache hit or refused
     * send) or later from the request callback.
     */
    private VoipInfoSender.VoipInfoListener sipCallback = new VoipInfoSender.VoipInfoListener() {
        @Override
        public void onSuccess() {
            VoipInfoViewModel viewModel = ApplicationCache.getInstance().getVoipViewModel();
            // Parsing overwrites fields of the cached model in place; on any parse error voipID
            // becomes null before it is passed to setBizCode.
            parseVoipInfo(viewModel);
            sessionManager.setViewModel(viewModel);
            CallSession.getInstance().setBizCode(viewModel.voipID);

            // Either condition ends the attempt with false, without changing the voip info status.
            if (sessionManager.hasNoVoipId() || !sessionManager.isVoipOpen()) {
                synchronized (callBackLock) {
                    if (networkChecker.checkCallBack != null) {
                        networkChecker.checkCallBack.onResult(false);
                    }
                    // 通知callBack false
                    networkChecker.checkCallBack = null;
                }
            } else {
                CtripCallStatusManager.setVoipInfoStatus(CtripCallStatusManager.ServiceStatus.success);
                DeviceInfoCollector.collectLocationInfo();
                DeviceInfoCollector.collectDeviceInfo();

                // While the network status is still waiting, the TCP setup below is not started
                // from here.
                if (CtripCallStatusManager.getNetworkStatus() == CtripCallStatusManager.ServiceStatus.waiting) {
                    return;
                }

                networkChecker.setNetworkParam();
                networkChecker.setUpTcpConnect();
            }
        }

        @Override
        public void onFail() {
            CtripCallStatusManager.setVoipInfoStatus(CtripCallStatusManager.ServiceStatus.fail);
            CtripCallStatusManager.setNetworkStatus(CtripCallStatusManager.ServiceStatus.fail);
            // callBack false
            synchronized (callBackLock) {
                if (networkChecker.checkCallBack != null) {
                    networkChecker.checkCallBack.onResult(false);
                }
                networkChecker.checkCallBack = null;
            }
        }
    };

    private VoipCallService() {

    }

    /**
     * Lazily creates the single instance, using a double-checked lock on the class.
     */
    public static VoipCallService getInstance() {
        if (VoipCallService.instance == null) {
            synchronized (VoipCallService.class) {
                if (VoipCallService.instance == null) {
                    VoipCallService.instance = new VoipCallService();
                }
            }
        }
        return VoipCallService.instance;
    }

    // 设置调用结果callback
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public boolean isRunning() {
        return running;
    }

    public void resetAttempts() {
        attemptCount = 0;
    }

    public int getAttempts() {
        return attemptCount;
    }

    /**
     * Interrupting ends the 6000 ms sleep, and the timeout thread then returns without running
     * onTimeout. Before the first startTimeoutThread the field is null and the resulting exception
     * is swallowed.
     */
    public void cancelTimeout() {
        try {
            this.timeoutThread.interrupt();
        } catch (Exception e) {
            // do nothing;
        }
    }

    /**
     * 语义：请求voip通话前需要的数据和条件
     */
    public void startCall(Context context, String deviceNo) {
        // Statuses and the user operation are reset first so that values from a previous attempt
        // do not carry into this attempt's checks.
        running = true;

        //重置通话状态
        CtripCallStatusManager.resetStatus();
        //重置用户操作
        CtripCallStatusManager.setUserOperation(CtripCallStatusManager.UserOperation.none);

        // 初始化sip库
        CtripSipManager.getInstance().init();

        // Reads codecPriority from the cached view model now, before this attempt's server data
        // has been requested or parsed.
        applyCodecPriority();

        // 验证是否可以进行voip通信
        if (VoipQualityChecker.isVoipAvailable(context, deviceNo)) {
            // Set to waiting before the timeout starts, so onTimeout can find it if no answer
            // arrives within 6000 ms.
            CtripCallStatusManager.setVoipInfoStatus(CtripCallStatusManager.ServiceStatus.waiting);

            startTimeoutThread();
            networkChecker.registerCallBack(new CallResultListener() {
                @Override
                public void onResult(boolean result) {
                    VoipTraceLogger.logCallStatuses();

                    // The attempt succeeds only if the network check reported true and the session
                    // manager is configured; for example, true with an unconfigured session yields
                    // false. The call statuses are logged before the result is passed on.
                    resultCallback.onResult(result && sessionManager.isConfigured());
                }
            });

            // The callback and listener are set before requesting because requestVoipInfo can
            // call the listener synchronously.
            VoipInfoSender.getInstance().setListener(sipCallback);
            VoipInfoSender.getInstance().requestVoipInfo();
        } else {
            // No timeout, listener or request is set up in this branch.
            running = false;
        }

        // Counted in both branches; for example, one unavailable call and one available call give
        // getAttempts() == 2.
        attemptCount++;
    }

    private void applyCodecPriority() {
        VoipInfoViewModel viewModel = ApplicationCache.getInstance().getVoipViewModel();
        ctrip_app.setCodecPriority(viewModel.codecPriority);
    }

    /**
     * Fires once 6000 ms after start; an interrupt cancels it.
     */
    private void startTimeoutThread() {
        this.timeoutThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                // Each startCall replaces the field, so an older timeout thread that wakes after a
                // newer one has started exits here without firing.
                if (Thread.currentThread() != timeoutThread) {
                    return;
                }
                onTimeout();
            }
        });
        this.timeoutThread.start();
    }

    //超时执行
    private void onTimeout() {
        // Only the first stage still waiting is marked, in the order voip info, register, call.
        // For example, with voip info at success and register at waiting, register becomes timeout
        // and the call status is left alone.
        if (CtripCallStatusManager.getVoipInfoStatus() == CtripCallStatusManager.ServiceStatus.waiting) {
            CtripCallStatusManager.setVoipInfoStatus(CtripCallStatusManager.ServiceStatus.timeout);
        } else if (CtripCallStatusManager.getRegisterStatus() == CtripCallStatusManager.ServiceStatus.waiting) {
            CtripCallStatusManager.setRegisterStatus(CtripCallStatusManager.ServiceStatus.timeout);
        } else if (CtripCallStatusManager.getCallStatus() == CtripCallStatusManager.ServiceStatus.waiting) {
            CtripCallStatusManager.setCallStatus(CtripCallStatusManager.ServiceStatus.timeout);
        }

        // Unless the network check already succeeded, the attempt is failed and reported false
        // once. The sockets are closed in every case.
        if (CtripCallStatusManager.getNetworkStatus() != CtripCallStatusManager.ServiceStatus.success) {
            CtripCallStatusManager.setNetworkStatus(CtripCallStatusManager.ServiceStatus.fail);
            synchronized (callBackLock) {
                if (networkChecker.checkCallBack != null) {
                    networkChecker.checkCallBack.onResult(false);
                }
                networkChecker.checkCallBack = null;
            }
        }

        closeSockets();
    }

    /**
     * 语义：在VoipInfoSender调用结果回调中调用，对服务端数据进行解析，并以一定格式缓存
     */
    private void parseVoipInfo(VoipInfoViewModel infoModel) {
        // Any missing key (getString throws) or non-integer value (parseInt throws) lands in the
        // catch. Fields assigned before the failing one keep their new values, but voipID is set
        // to null there.
        try {
            JSONObject jsonobject = new JSONObject(infoModel.VoipJsonString);
            infoModel.cPUDuration = Integer.parseInt(jsonobject.optString("cPUDuration"));
            infoModel.callToNumber = jsonobject.getString("callToNumber");
            infoModel.errorRate = Integer.parseInt(jsonobject.getString("errorRate"));
            infoModel.codecPriority = Integer.parseInt(jsonobject.getString("codecID"));
            // Only the exact string "true" enables a flag; for example, "True" or "1" gives
            // version 0 and false for the booleans below.
            if (jsonobject.getString("isOpenRTCP") != null && jsonobject.getString("isOpenRTCP").equals("true"))
                infoModel.version = 1;
            else
                infoModel.version = 0;

            if (jsonobject.getString("isOpenVoip") != null && jsonobject.getString("isOpenVoip").equals("true"))
                infoModel.isOpenVOIP = true;
            else
                infoModel.isOpenVOIP = false;

            if (jsonobject.getString("isServerCheck") != null && jsonobject.getString("isServerCheck").equals("true"))
                infoModel.isServerCheck = true;
            else
                infoModel.isServerCheck = false;

            infoModel.jitterCeiling = Integer.parseInt(jsonobject.getString("jitterCeiling"));
            infoModel.jitterCount = Integer.parseInt(jsonobject.getString("jitterCount"));
            infoModel.jitterFloor = Integer.parseInt(jsonobject.getString("jitterFloor"));
            infoModel.lostRate = Integer.parseInt(jsonobject.getString("lostRate"));
            infoModel.voipPassword = jsonobject.getString("password");
            infoModel.tCPDelay = Integer.parseInt(jsonobject.getString("tCPDelay"));
            infoModel.uDPCount = Integer.parseInt(jsonobject.getString("uDPCount"));
            infoModel.uDPDelay = Integer.parseInt(jsonobject.getString("uDPDelay"));
            infoModel.uDPInterval = Integer.parseInt(jsonobject.getString("uDPInterval"));
            infoModel.uDPLength = Integer.parseInt(jsonobject.getString("uDPLength"));
            infoModel.wifi = Integer.parseInt(jsonobject.getString("wifi"));
            // username is read last, so voipID is set from the JSON only if every earlier field
            // parsed.
            infoModel.voipID = jsonobject.getString("username");

        } catch (Exception exception) {
            exception.printStackTrace();
            infoModel.voipID = null;
        }
    }

    /**
     * Synchronized because it is public and also runs from the timeout thread. Each field is
     * nulled after closing, so a repeated call skips what is already closed.
     */
    public synchronized void closeSockets() {
        if (this.networkChecker != null) {
            if (VoipNetworkChecker.datagramSocket != null) {
                VoipNetworkChecker.datagramSocket.close();
                VoipNetworkChecker.datagramSocket = null;
            }
            if (VoipNetworkChecker.setUpTCPThread != null) {
                VoipNetworkChecker.setUpTCPThread.interrupt();
                VoipNetworkChecker.setUpTCPThread = null;
            }
            if (VoipNetworkChecker.readTCPThread != null) {
                VoipNetworkChecker.readTCPThread.interrupt();
                VoipNetworkChecker.readTCPThread = null;
            }
            if (VoipNetworkChecker.readUDPThread != null) {
                VoipNetworkChecker.readUDPThread.interrupt();
                VoipNetworkChecker.readUDPThread = null;
            }
            // Closing the TCP socket can throw IOException; the exception is logged and the field
            // is still cleared.
            if (VoipNetworkChecker.socket != null) {
                try {
                    VoipNetworkChecker.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                VoipNetworkChecker.socket = null;
            }
        }
    }
}

/*
 * Receives event callbacks from the native SIP layer, turns RTCP statistics events into trace logs
 * and a call-quality verdict, and forwards every event to each registered listener whose type
 * matches. Listeners live in one static list that all instances share. addListener fills it, and
 * removeListener or removeALLListener empties it; CtripSipManager clears it on hangup and
 * unregister. Listeners are always called on the main thread, and the call is posted there when
 * the native callback arrives on another thread. writeRTCPLog separately appends text lines to
 * files under the external-storage log folder.
 */
package ctrip.android.call.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import ctrip.android.call.sip.SipEventListener;
import ctrip.android.call.business.VoipInfoViewModel;
import ctrip.base.logical.util.CtripActionLogUtil;
import ctrip.business.controller.CtripConfig;
import ctrip.foundation.util.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class CtripSipCallBack {

    /**
     * Static, so registrations outlive any single CtripSipCallBack instance; addListener keeps it
     * free of duplicates.
     */
    private static ArrayList<SipEventListener> listeners = new ArrayList<SipEventListener>();
    //地址配置，这里使用绝对地址进行设置
    public static final String CACHE_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/VOIP/LOG/";
    /**
     * Pass threshold for the score computed in networkCheckVersion2; a score of at least 3.5
     * counts as acceptable.
     */
    private static final double MOS_Config = 3.5;//MOS评分的门槛
    /**
     * Labels for the dash-separated values of a code 16 event, applied by position: the first
     * value gets the first label, the second value the second label, and so on.
     */
    private static String[] keys = {
            "|tx.totalPackets=",
            "|tx.totalBytes=",
            "|tx.discard=",
            "|tx.loss=",
            "|tx.reorder=",
            "|tx.dup=",
            "|tx.loss_period=",
            "|tx.jitter=",
            "|rx.totalPackets=",
            "|rx.totalBytes=",
            "|rx.discard=",
            "|rx.loss=",
            "|rx.reorder=",
            "|rx.dup=",
            "|rx.loss_period=",
            "|rx.jitter=",
            "|rtt.mean=|"
    };

    //write rtcp information to local file
    static public void writeRTCPLog(String strPath, String content) {
        // Creates the log folder and any missing parents first; if the folder already exists,
        // mkdirs just returns false.
        File file = new File(CACHE_FOLDER);
        file.mkdirs();
        //create new file
        BufferedWriter out = null;
        String FileName = CACHE_FOLDER + File.separatorChar + strPath;
        file = new File(FileName);
        // A failed createNewFile is only printed; the write below still runs, and FileOutputStream
        // can create the file itself.
        if (!file.exists()) {
            try {
                file.createNewFile();
                LogUtil.e("rtcp", file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Opened in append mode, so each call adds one line after earlier content; any error
            // is printed rather than thrown, and finally closes the stream.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            out.write(content + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entry point for native events: reason is the event text, code the event kind, and id the
     * listener type matched by matchesType. RTCP codes 16, 15 and 14 are logged before any
     * listener is told.
     */
    public void callBackFromNative(final String reason,
                                   final int code,
                                   final int id) {
        LogUtil.e("ctrip reason=" + reason + "……code =" + code + "..Thread name=" + Thread.currentThread().getName() + "..Thread id=" + Thread.currentThread().getId());

        //报文日志
        if (code == 16 && VoipInfoViewModel.getInstance().version == 1) {
            String[] strs = reason.split("-");
            String rtcpLog = "";
            for (int i = 0; i < strs.length; i++) {
                rtcpLog += keys[i] + strs[i];
            }
            if (CtripConfig.isTestEnv()) {
                CtripActionLogUtil.logTrace("o_voip_rtcp_test", rtcpLog);
            } else {
                CtripActionLogUtil.logTrace("o_voip_rtcp", rtcpLog);
            }
        }
        if (code == 15) {
            // 汇总各行RTCP统计，上报通话质量检测结果
            int tx_total = 0;
            int tx_loss = 0;
            int tx_jitter = 0;
            float rtt_mean = 0;
            float rx_jwm = 0;
            float tx_jwm = 0;
            String rtcpLog = reason.replaceAll("\\n", "").replace("\t", "");
            CtripActionLogUtil.logTrace("o_rtcp", rtcpLog);
            // Lines are split on "\n", and a line counts only if it splits on "|" into exactly
            // four fields. A CNT field 1 needs five colon parts, and parts 1 to 3 are summed as
            // sent total, loss and jitter. An RTT field 2 needs four parts, and part 3 is summed.
            // A JIT field 3 needs five parts: part 3 goes into rx and part 2 into tx. Unparsable
            // numbers are skipped and leave the sums unchanged.
            String[] strs = reason.split("\\n");

            for (int i = 0; i < strs.length; i++) {
                String[] single = strs[i].split("\\|");
                if (single.length == 4) {
                    if (single[1].contains("CNT")) {
                        String[] cnt = single[1].split(":");
                        if (cnt.length == 5) {
                            try {
                                tx_total += Integer.valueOf(cnt[1].trim()).intValue();
                            } catch (Exception e) {

                            }

                            try {
                                tx_loss += Integer.valueOf(cnt[2].trim()).intValue();
                            } catch (Exception e) {

                            }

                            try {
                                tx_jitter += Integer.valueOf(cnt[3].trim()).intValue();
                            } catch (Exception e) {

                            }
                        }
                    }

                    if (single[2].contains("RTT")) {
                        String[] rtt = single[2].split(":");
                        if (rtt.length == 4) {
                            try {
                                rtt_mean += Float.valueOf(rtt[3].trim()).floatValue();
                            } catch (Exception e) {

                            }
                        }
                    }
                    if (single[3].contains("JIT")) {
                        String[] jit = single[3].split(":");
                        if (jit.length == 5) {
                            try {
                                rx_jwm += Float.valueOf(jit[3].trim()).floatValue();
                            } catch (Exception e) {

                            }
                            try {
                                tx_jwm += Float.valueOf(jit[2].trim()).floatValue();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
            VoipInfoViewModel model = VoipInfoViewModel.getInstance();
            if (model != null) {
                // Float division, so a zero total gives NaN or Infinity instead of throwing; such
                // values fail the comparisons below, and the fail trace is logged. Example: 10
                // lost out of 1000 gives 0.01.
                float lostrate = (float) tx_loss / tx_total;
                float vercheck_lost = 1 - lostrate;

                // Each average divides by the count of all lines, including lines that matched no
                // field.
                float jitterRate = rx_jwm / strs.length;//收报抖动
                float jitterRate2 = tx_jwm / strs.length;//发包抖动

                float delaymax = rtt_mean / strs.length;
                try {
                    float error = (float) tx_jitter / tx_loss;
                    // Passes when mean delay is at most twice uDPDelay and the loss rate is at
                    // most lostRate/10000 (lostRate 200 allows 0.02). The jitter-to-loss ratio
                    // must also be at least errorRate/10000, and receive jitter at most 0.8 of
                    // send jitter. Either way, the same metrics go to a success or a fail trace
                    // key.
                    if (delaymax <= model.uDPDelay * 2 && lostrate <= (model.lostRate / 10000f) &&
                            error >= model.errorRate / 10000f && jitterRate <= 0.8 * jitterRate2) {
                        if (CtripConfig.isTestEnv()) {
                            CtripActionLogUtil.logTrace("o_test_voip_vchecksuccess", "SipID:" + model.voipID + "|lost=" + lostrate + "|error=" + error + "|delay=" + delaymax + "|jitMax" + jitterRate + "|jitVer" + jitterRate2);
                        } else {
                            CtripActionLogUtil.logTrace("o_voip_vchecksuccess", "SipID:" + model.voipID + "|lost=" + lostrate + "|error=" + error + "|delay=" + delaymax + "|jitMax" + jitterRate + "|jitVer" + jitterRate2);
                        }
                    } else {
                        if (CtripConfig.isTestEnv()) {
                            CtripActionLogUtil.logTrace("o_test_voip_vcheckfail", "SipID:" + model.voipID + "|lost=" + lostrate + "|error=" + error + "|delay=" + delaymax + "|jitMax" + jitterRate + "|jitVer" + jitterRate2);
                        } else {
                            CtripActionLogUtil.logTrace("o_voip_vcheckfail", "SipID:" + model.voipID + "|lost=" + lostrate + "|error=" + error + "|delay=" + delaymax + "|jitMax" + jitterRate + "|jitVer" + jitterRate2);
                        }
                    }
                } catch (Exception e) {

                }


            }
        }

        if (code == 14) {
            String rtcpLog = reason.replaceAll("\n", "").replace("\t", "");
            CtripActionLogUtil.logTrace("o_rtcp", rtcpLog);
        }

        // When this runs off the main thread, the dispatch is posted to the main looper, so
        // listeners hear the event after this method has returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    // Iterates over a snapshot taken when the post runs, so listeners added or
                    // removed during a callback do not change this round.
                    ArrayList<SipEventListener> alist = new ArrayList<>();
                    alist.addAll(listeners);
                    for (SipEventListener l : alist) {
                        if (l.matchesType(id)) l.onSipResponse(reason, code);
                    }
                }
            });
        } else {
            for (SipEventListener l : listeners) {
                if (l.matchesType(id)) l.onSipResponse(reason, code);
            }
        }


    }

    public CtripSipCallBack() {

    }

    /**
     * Duplicates are judged by equals, so registering the same listener twice leaves one entry and
     * one call per event.
     */
    static public void addListener(SipEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    static public void removeListener(SipEventListener listener) {
        if (listeners.contains(listener)) listeners.remove(listener);
    }

    static public void removeALLListener() {
        listeners.clear();
    }

    /**
     * Computes a score from time (Math.log is the natural log), logs it as the o_voip_mos metric
     * and returns whether it reaches MOS_Config. R at or below 0 scores 1.0, and R at or above 100
     * scores 4.5. Example: time 0 gives R = 83.2 and a score of about 4.14, so the result is true.
     */
    private boolean networkCheckVersion2(double time){

        double R = 93.2 - (10 + 19.8 * Math.log(1 + 29.7 * time));
        double MOSScore = 1.0;

        if(R <= 0){
            MOSScore = 1.0;
        }
        else{
            if(R >= 100){
                MOSScore = 4.5;
            }
            else{
                MOSScore = 1 + 0.035 * R + (100 - R) * ((R - 60) * R) * 7 * Math.pow(10,-6);
            }
        }
        CtripActionLogUtil.logMetrics("o_voip_mos",MOSScore,null);
        return MOSScore >= MOS_Config;
    }
}

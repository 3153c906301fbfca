/*
 * Holds process-wide static SDK settings (context, domain, environment, UBT mode, channel, SIP id,
 * app key, flags and the audio stream timeout) plus small helpers. The helpers build a fixed-size
 * thread pool, store strings in the "phonesdk" SharedPreferences, make MD5 hex digests, and decode
 * an auth code through Base64, DES and Base64 again. They also turn a per-uuid list of values into
 * differences. setContext must run before the preference helpers do anything, and
 * getAudioStreamTimeout feeds CallInfoUtils.getRtpTimeoutTimes.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CommonUtils {
    private static Context mContext;
    private static String domain;
    /**
     * The setters for this and ubtModeType ignore null, so these defaults stay until a non-null
     * value arrives.
     */
    private static ClientEnvironment    clientEnvironment = ClientEnvironment.RELEASE;
    private static UBTModeType  ubtModeType = UBTModeType.NOUSEUBT;
    private static String channel;
    private static String sipId;
    /**
     * Keyed by uuid; each list grows through restoreRxPackages and is dropped when
     * getRxPackageDiffByCallId reads it.
     */
    private static Map<String, List<Long>> rxPackagesListMap = new HashMap<String, List<Long>>();
    private static boolean isDebug = true;
    private static boolean isEnableCallQualityReport = false;
    private static String appKey;
    /**
     * Number of unchanged samples after which CallInfoUtils.getRtpTimeoutTimes restarts its count.
     */
    private static int audioStreamTimeout = 60;

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        CommonUtils.appKey = appKey;
    }

    /**
     * Keeps the application context instead of the argument itself; a null argument throws
     * NullPointerException.
     */
    public static void setContext(Context context) {
        CommonUtils.mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isEnableCallQualityReport() {
        return isEnableCallQualityReport;
    }

    public static void setEnableCallQualityReport(boolean enableCallQualityReport) {
        isEnableCallQualityReport = enableCallQualityReport;
    }

    public static ClientEnvironment getClientEnvironment() {
        return clientEnvironment;
    }

    public static void setClientEnvironment(ClientEnvironment environment) {
        if(null != environment) {
            clientEnvironment = environment;
        }
    }

    public static UBTModeType getUbtModeType() {
        return ubtModeType;
    }

    public static void setUbtModeType(UBTModeType modeType) {
        if(null != modeType) {
            ubtModeType = modeType;
        }
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        CommonUtils.channel = channel;
    }

    public static String getSipId() {
        return sipId;
    }

    public static void setSipId(String sipId) {
        CommonUtils.sipId = sipId;
    }

    public static int getAudioStreamTimeout() {
        return audioStreamTimeout;
    }

    /**
     * Zero or negative values are ignored, and the previous timeout (60 by default) stays.
     */
    public static void setAudioStreamTimeout(int timeout) {
        if(timeout > 0) {
            audioStreamTimeout = timeout;
        }
    }

    public static AtomicBoolean isNotifyRtpTimeout = new AtomicBoolean(false);

    public static void setNotifyRtpTimeout(boolean notify) {
        isNotifyRtpTimeout.set(notify);
    }

    public static boolean getNotifyRtpTimeout() {
        return isNotifyRtpTimeout.get();
    }


    public static String getDomain() {
        return domain;
    }

    public static void setDomain(String domain) {
        CommonUtils.domain = domain;
    }

    /**
     * Core and maximum sizes are both size, and the unbounded queue keeps the pool from growing
     * past it. allowCoreThreadTimeOut lets even core threads exit after 60000 ms idle. A size
     * below 1 makes ThreadPoolExecutor throw IllegalArgumentException.
     */
    public static Executor createThreadPool(int size) {
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 1000 * 60, TimeUnit.MILLISECONDS,
                linkedBlockingQueue);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Does nothing before setContext; commit writes synchronously on the calling thread, and its
     * result is discarded.
     */
    public static void saveSharedPreference(String key, String value) {
        if(mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("phonesdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    /**
     * Gives "" both when the key is absent and when no context is set.
     */
    public static String getSharedPreference(String key) {
        if(mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("phonesdk", Context.MODE_PRIVATE);
            return sharedPreferences.getString(key, "");
        }
        return "";
    }

    /**
     * Returns 32 lowercase hex characters of the MD5 digest of the default-charset bytes; null or
     * empty input, or a missing MD5 algorithm, gives "".
     */
    public static String md5(String str) {
        String md5Str = "";
        if (TextUtils.isEmpty(str)) {
            md5Str = "";
        } else {
            try {
                MessageDigest msgMD5 = MessageDigest.getInstance("MD5");
                byte[] dig = msgMD5.digest(str.getBytes());
                int len = dig.length;
                for (int x = 0; x < len; x++) {
                    // Masking with 0xff turns byte -1 into "ff" rather than "ffffffff", and a
                    // single digit gets a leading '0', so 0x0a becomes "0a".
                    String subStr = Integer.toHexString(dig[x] & 0xff);
                    if (subStr.length() == 1)
                        subStr = '0' + subStr;
                    md5Str += subStr;
                }
            } catch (NoSuchAlgorithmException e) {
                md5Str = "";
            }
        }
        return md5Str;
    }

    private static final String VERSION = "Android_2.3.3";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * 用AppId解出鉴权码中的内容，失败时返回空串
     */
    public static String appIdValidate(String authCode, String appId) {

        // authCode is Base64-decoded, DES-decrypted with appId's bytes as key, and the decrypted
        // text is Base64-decoded again. Any exception, including a null argument or a key under
        // eight bytes, is printed and leaves the result "".
        String newAppId = "";
        try {
            //把原始的keystring编码转码为数组
            byte[] keyByte = appId.getBytes();
            byte[] base64 = decodeBase64(authCode);
            String tmp1 = decodeDes(base64, keyByte);
            byte[] tmp = decodeBase64(tmp1);
            newAppId = new String(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newAppId;
    }

    public static byte[] decodeBase64(String appId) throws IOException {
        MyBase64Decoder base64Decoder = new MyBase64Decoder();
        return base64Decoder.decodeBuffer(appId);
    }


    /**
     * 将字符转为base64字符
     */
    public static String encodeBase64(String appId) {

        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(appId.getBytes(), Base64.NO_WRAP);
    }

    /**
     * DES解码
     */
    public static String decodeDes(byte[] src, byte[] key) throws Exception {
        // DESKeySpec uses the first eight key bytes and throws InvalidKeyException on fewer. With
        // ECB and PKCS5 padding, input whose length is not a multiple of eight, or bad padding,
        // makes doFinal throw.
        DESKeySpec desKeySpec = new DESKeySpec(key);

        //创建一个密匙工厂，然后用它把DESKeyspec转换成一个SecretKey对象
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKeySpec);

        //利用生成key解密
        cipher.init(Cipher.DECRYPT_MODE, securekey, new SecureRandom());
        //获取解密之后的结果
        byte[] bytes = cipher.doFinal(src);
        return new String(bytes);
    }

    /**
     * 缓存每个uuid下所有包声音大小
     */
    public static void restoreRxPackages(String uuid, long length){
        // Appends length to the uuid's list, creating the list on first use, and keeps values in
        // call order.
        List<Long> integers = rxPackagesListMap.get(uuid);
        if (null == integers){
            integers = new ArrayList<Long>();
            integers.add(length);
            rxPackagesListMap.put(uuid,integers);
        }else {
            integers.add(length);
        }
    }

    /**
     * 根据uuid读取上报所有包拆分 并清除对应uuid的缓存
     * @return 1,1,1,0
     */
    public static String getRxPackageDiffByCallId(String uuid){
        // Each value is reported minus the one before it, the first minus 0, so 10, 25, 25 give
        // "10,15,0". The trailing comma is cut and the list removed, so a second call returns "".
        // A missing or empty list gives "" and removes nothing.
        List<Long> integers = rxPackagesListMap.get(uuid);
        if (null == integers || integers.isEmpty()) return "";

        StringBuffer sb = new StringBuffer();

        Long tempLastPackage = 0L;

        for (Long length:integers){
            sb.append(length - tempLastPackage);
            sb.append(",");
            tempLastPackage = length;

        }
        String result = "";

        if (!TextUtils.isEmpty(sb)){
            result = sb.substring(0,sb.length()-1);
            rxPackagesListMap.remove(uuid);
        }
        return result;

    }

    public static String getVERSION() {
        return VERSION;
    }
}

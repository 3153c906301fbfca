/*
 * Built the same way as AgoraChannelKeyRequest, except that the JSON holds account and expireTime,
 * the path asks for a login token, and the timeout is 10 seconds.
 */
package ctrip.android.call.manager.agora;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import ctrip.base.core.http.BaseHTTPRequest;
import ctrip.foundation.util.EncodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请声网VoIP的IM登录token
 */
public class AgoraVoIPTokenRequest extends BaseHTTPRequest {
    private String body;
    public AgoraVoIPTokenRequest(String account, long expireTime) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("account", account);
            map.put("expireTime", expireTime);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = JSON.toJSONString(map).getBytes();
            byte[] encodesBytes = EncodeUtil.Encode(bytes);
            String encodeStr = Base64.encodeToString(encodesBytes, Base64.NO_WRAP);
            this.body = encodeStr;
        } catch (Exception exception) {
            exception.printStackTrace();
            // If building fails, the exception's message, possibly null, is sent as the body
            // instead.
            this.body = exception.getLocalizedMessage();
        }
        setHttps(true);
        // 超时时间（单位毫秒）
        setTimeout(10000);
    }

    /**
     * 获取登录Token的接口路径
     */
    public String getPath() {
        return "11600/getLoginToken.json";
    }
}

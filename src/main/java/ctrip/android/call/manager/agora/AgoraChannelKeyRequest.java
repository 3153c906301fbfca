/*
 * Builds an HTTPS request for a channel key. The constructor turns the channel name and uid into
 * JSON and passes its bytes through EncodeUtil.Encode. It then Base64-encodes the result on one
 * line and keeps that as the body, with a 3-second timeout.
 */
package ctrip.android.call.manager.agora;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import ctrip.base.core.http.BaseHTTPRequest;
import ctrip.foundation.util.EncodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求声网AccessToken(RTC)
 */
public class AgoraChannelKeyRequest extends BaseHTTPRequest {
    private String body;
    public AgoraChannelKeyRequest (String channelNamel, long uid) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("channelName", channelNamel);
            map.put("uid", uid);
            byte[] bytes = JSON.toJSONString(map).getBytes();
            byte[] encodesBytes = EncodeUtil.Encode(bytes);
            String encodeStr = Base64.encodeToString(encodesBytes, Base64.NO_WRAP);
            this.body = encodeStr;
        } catch (Exception exception) {
            exception.printStackTrace();
            // On any failure the body becomes the exception's message instead, which may be null.
            this.body = exception.getLocalizedMessage();
        }
        setHttps(true);
        // 超时时间（单位毫秒）
        setTimeout(3000);
    }

    public String getPath() {
        return "11600/getChannelKey.json";
    }
}

// Stand-in for the host app's install-channel info, from system properties ("" when unset):
// ctrip.channel.telephone, ctrip.channel.voip, ctrip.channel.alianceId/sId/ouId/sourceId.
package ctrip.business.util;

import android.content.Context;

public class ChannelUtil {
    public static String getChannelTelephone(Context context) {
        return System.getProperty("ctrip.channel.telephone", "");
    }

    public static String getVoipChannel(Context context) {
        return System.getProperty("ctrip.channel.voip", "");
    }

    public static ChannelInfo getChannelInfo(Context context) {
        ChannelInfo info = new ChannelInfo();
        info.alianceId = System.getProperty("ctrip.channel.alianceId", "");
        info.sId = System.getProperty("ctrip.channel.sId", "");
        info.ouId = System.getProperty("ctrip.channel.ouId", "");
        info.sourceId = System.getProperty("ctrip.channel.sourceId", "");
        return info;
    }

    public static class ChannelInfo {
        public String alianceId = "";
        public String sId = "";
        public String ouId = "";
        public String sourceId = "";
    }
}

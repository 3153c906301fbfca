/*
 * Data holder for the other party. The no-argument constructor leaves every field null. The
 * three-argument one sets name, userId and avatar, and leaves type and imPlusToUserInfo null.
 */
package ctrip.android.call.voip;

import ctrip.business.call.P2PUserInfo;

/**
 * 通话对方的用户信息：呼出时以JSON放在INVITE的User-to-User头里，呼入时从该头或type为"0"的消息解析。
 */
public class VoIPMessageUserInfo {
    public String name;
    public String userId;
    public String avatar;
    //"IMplus2P"表示IM+客服呼入
    public String type;
    //IM+呼叫时被叫的信息，有值时User-to-User头改为十六进制编码
    public P2PUserInfo imPlusToUserInfo;

    public VoIPMessageUserInfo() {
    }

    public VoIPMessageUserInfo(String name, String userId, String avatar) {
        this.name = name;
        this.userId = userId;
        this.avatar = avatar;
    }
}

/*
 * Environment flag with integer codes, where RELEASE is 1 and DEBUG is 0.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum ClientEnvironment {

    RELEASE(1),

    DEBUG(0);
    private int type;
    ClientEnvironment(int type) {
        this.type = type;
    }
    /**
     * Any unmatched code falls back to RELEASE, so fromInt(5) returns RELEASE.
     */
    public static ClientEnvironment fromInt(int x) {

            for (ClientEnvironment clientType : ClientEnvironment.values())
                if (clientType.toInt() == x)
                    return clientType;
            return RELEASE;

    }
    public int toInt(){
        return this.type;
    }
};

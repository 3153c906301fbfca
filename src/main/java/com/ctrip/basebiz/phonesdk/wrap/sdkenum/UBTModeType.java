/*
 * UBT reporting modes, coded 0 to 2 in nativeInt.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum UBTModeType {
    NOUSEUBT(0), // 不使用UBT上报
    USEUBT_APP(1), // 使用UBT上报(App使用)
    USEUBT_SDK(2); // 使用UBT上报(SDK使用)
    final int nativeInt;

    UBTModeType(int i) {
        nativeInt = i;
    }
}

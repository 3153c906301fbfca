/*
 * Pairs each UBT reporting mode with the integer kept in nativeInt.
 */
package ctrip.voip.callkit.bean;

public enum UBTType {

    NOUSEUBT(0),
    USEUBT_APP(1),
    USEUBT_SDK(2);

    public int nativeInt;

    UBTType(int state) {
        this.nativeInt = state;
    }

}

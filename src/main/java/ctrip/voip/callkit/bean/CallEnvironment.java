/*
 * Maps the release and debug call environments to the integers 1 and 0.
 */
package ctrip.voip.callkit.bean;

public enum CallEnvironment {

    Release(1),
    Debug(0);

    int value;

    CallEnvironment(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

}

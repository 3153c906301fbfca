// Stand-in for the app's view-model base class (ctrip.business).
package ctrip.business;

public class ViewModel implements Cloneable {

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

// Stand-in for the app's SOTP business bean base class (ctrip.business).
package ctrip.business;

public class CtripBusinessBean {

    public String realServiceCode = "";
}

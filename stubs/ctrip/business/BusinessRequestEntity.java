// Stand-in for the app's SOTP request envelope (ctrip.business).
package ctrip.business;

public class BusinessRequestEntity {

    private CtripBusinessBean requestBean;

    public static BusinessRequestEntity getInstance() {
        return new BusinessRequestEntity();
    }

    public void setRequestBean(CtripBusinessBean requestBean) {
        this.requestBean = requestBean;
    }

    public CtripBusinessBean getRequestBean() {
        return requestBean;
    }
}

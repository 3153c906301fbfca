// Stand-in for the host app's current-user helper.
package ctrip.business.login;

public class User {
    public static String getUserID() {
        return CtripLoginManager.getUserModel().userID;
    }
}

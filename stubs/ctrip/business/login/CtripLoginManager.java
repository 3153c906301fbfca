// Stand-in for the host app's sign-in state: signed out until a run or test sets a user.
package ctrip.business.login;

public class CtripLoginManager {
    private static UserInfoViewModel user;
    private static boolean member;

    /** Signs in user, as a member or not; null signs out. */
    public static synchronized void setLoginUser(UserInfoViewModel loginUser, boolean isMember) {
        user = loginUser;
        member = isMember;
    }

    /** The signed-in user, or an empty model when signed out. */
    public static synchronized UserInfoViewModel getUserModel() {
        return user != null ? user : new UserInfoViewModel();
    }

    public static synchronized boolean isMemberLogin() {
        return user != null && member;
    }

    public static synchronized boolean isNonMemberLogin() {
        return user != null && !member;
    }

    public static synchronized boolean isLoginOut() {
        return user == null;
    }
}

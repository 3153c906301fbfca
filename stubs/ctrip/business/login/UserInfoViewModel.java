// Stand-in for the host app's signed-in user model.
package ctrip.business.login;

import java.util.ArrayList;

public class UserInfoViewModel {
    public String userID = "";
    public String nickName = "";
    /** Icon entries (BasicItemSettingModel). */
    public ArrayList<Object> userIconList = new ArrayList<>();
    public int vipGrade;
}

/*
 * Holds the target user for a P2P call and lets it travel inside an Android Parcel, for example
 * when it is passed whole through the Bus. writeToParcel writes the five strings in a fixed order,
 * and the Parcel constructor must read them back in exactly that order. Adding a field means
 * changing both methods in step.
 */
package ctrip.business.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * P2P通话所需要的用户信息
 */
public class P2PUserInfo implements Parcelable {
    public String toUid;
    public String toAvatar;
    public String toName;
    public String groupId;
    public String buType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(toUid);
        out.writeString(toAvatar);
        out.writeString(toName);
        // groupId and buType are written after the three user fields; the reading constructor
        // follows the same order.
        out.writeString(groupId);
        out.writeString(buType);
    }

    public static final Parcelable.Creator<P2PUserInfo> CREATOR = new Creator<P2PUserInfo>() {

        @Override
        public P2PUserInfo createFromParcel(Parcel source) {
            return new P2PUserInfo(source);
        }

        @Override
        public P2PUserInfo[] newArray(int size) {
            return new P2PUserInfo[size];
        }
    };

    public P2PUserInfo() {
    }

    /**
     * Used by CREATOR; each readString maps to the matching writeString in writeToParcel.
     */
    protected P2PUserInfo(Parcel in) {
        toUid = in.readString();
        toAvatar = in.readString();
        toName = in.readString();
        groupId = in.readString();
        buType = in.readString();
    }
}

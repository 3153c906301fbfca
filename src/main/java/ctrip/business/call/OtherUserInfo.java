/*
 * Carries a peer user's data plus a sipId string across Android Parcels, adding that one field
 * after the fields P2PUserInfo handles. Reading and writing must keep the same order, with the
 * parent's fields first and sipId last, or every later read lands on the wrong value.
 */
package ctrip.business.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.miderel.patchdispatcher.ASMUtils;

public class OtherUserInfo extends P2PUserInfo {
    public String sipId;

    public OtherUserInfo(){

    }

    protected OtherUserInfo(Parcel in) {
        // The parent must consume its fields first so the parcel position reaches sipId.
        super(in);
        sipId = in.readString();
    }

    public static final Parcelable.Creator<OtherUserInfo> CREATOR = new Parcelable.Creator<OtherUserInfo>() {
        @Override
        public OtherUserInfo createFromParcel(Parcel in) {
            // When ASMUtils returns a handler for this key and index, its accessFunc builds the
            // object and the constructor below is skipped.
            if (ASMUtils.getInterface("d39f5e7308b0b2dc1b5f4666cb795c36", 1) != null) {
                return (OtherUserInfo) ASMUtils.getInterface("d39f5e7308b0b2dc1b5f4666cb795c36", 1).accessFunc(1, new Object[]{in}, this);
            }
            return new OtherUserInfo(in);
        }

        @Override
        public OtherUserInfo[] newArray(int size) {
            if (ASMUtils.getInterface("d39f5e7308b0b2dc1b5f4666cb795c36", 2) != null) {
                return (OtherUserInfo[]) ASMUtils.getInterface("d39f5e7308b0b2dc1b5f4666cb795c36", 2).accessFunc(2, new Object[]{size}, this);
            }
            return new OtherUserInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A handler found here takes over all writing, and the return skips the default fields.
        if (ASMUtils.getInterface("62cdef94a09255f316bc047396fe9d52", 1) != null) {
            ASMUtils.getInterface("62cdef94a09255f316bc047396fe9d52", 1).accessFunc(1, new Object[]{dest, flags}, this);
            return;
        }
        super.writeToParcel(dest, flags);
        // Written last to mirror the constructor, which reads it last.
        dest.writeString(sipId);
    }
}

/*
 * Request bean for a VoIP lookup whose three required fields serialize in index order 0 to 2; the
 * constructor sets the service code shared with CustomerVOIPSearchResponse.
 */
package ctrip.android.call.business;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

public class CustomerVOIPSearchRequest extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", index = 0, length = 0, type = SerializeType.Int4, serverType = "", require = true)
    public int serviceVersion = 0;
    /**
     * Per its format text, 1 is a MAC address (Android) and 2 an OpenUDID (iOS).
     */
    @SerializeField(format = "1: mac地址 (针对Android用户);2: OpenUDID (针对IOS用户)", index = 1, length = 0, type = SerializeType.Int4, serverType = "", require = true)
    public int deviceNoType = 0;
    @SerializeField(format = "", index = 2, length = 0, type = SerializeType.Dynamic, serverType = "", require = true)
    public String deviceNo = "";

    public CustomerVOIPSearchRequest() {
        super.realServiceCode = "30200101";
    }

    @Override
    public CustomerVOIPSearchRequest clone() {
        // This stays null, and null is returned, if the superclass clone throws.
        CustomerVOIPSearchRequest requestInfo = null;
        try {
            requestInfo = (CustomerVOIPSearchRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestInfo;
    }
}

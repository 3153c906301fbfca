/*
 * Response bean for the same service code as CustomerVOIPSearchRequest, read field by field in
 * index order 0 to 7. It carries SIP credentials, the number to dial, version and codec values, a
 * VoIP on/off switch, an optional network-quality settings object and a JSON string.
 * VoipInfoViewModel has matching public fields, and its static map holds whole responses of this
 * type.
 */
package ctrip.android.call.business;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.other.model.NetQuantitySettingModel;

public class CustomerVOIPSearchResponse extends CtripBusinessBean implements Cloneable {
    @SerializeField(format = "", index = 0, length = 0, type = SerializeType.Dynamic, serverType = "", require = true)
    public String sipID = "";
    @SerializeField(format = "", index = 1, length = 0, type = SerializeType.Dynamic, serverType = "", require = true)
    public String password = "";
    // 将要呼叫的电话号
    @SerializeField(format = "", index = 2, length = 0, type = SerializeType.Dynamic, serverType = "", require = true)
    public String callToNumber = "";
    @SerializeField(format = "", index = 3, length = 0, type = SerializeType.Int4, serverType = "", require = true)
    public int version = 0;

    /**
     * This is the only field marked not required, and it is typed NullableClass; it starts as a
     * fresh model rather than null.
     */
    @SerializeField(format = "", index = 4, length = 0, type = SerializeType.NullableClass, serverType = "NetQuantitySetting", require = false)
    public NetQuantitySettingModel netQuantityModel = new NetQuantitySettingModel();
    @SerializeField(format = "", index = 5, length = 0, type = SerializeType.Boolean, serverType = "", require = true)
    public boolean isOpenVOIP = false;
    @SerializeField(format = "", index = 6, length = 0, type = SerializeType.Int4, serverType = "", require = true)
    public int codecPriority = 0;
    @SerializeField(format = "", index = 7, length = 0, type = SerializeType.Dynamic, serverType = "", require = true)
    public String VoipJsonString = "";


    public CustomerVOIPSearchResponse() {
        super.realServiceCode = "30200101";
    }

    @Override
    public CustomerVOIPSearchResponse clone() {
        // Returns null when the superclass clone throws, after printing the stack trace.
        CustomerVOIPSearchResponse responseInfo = null;
        try {
            responseInfo = (CustomerVOIPSearchResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseInfo;
    }
}

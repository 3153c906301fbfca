/*
 * Turns one JSON object into the concrete ConsultItemParam subclass named by its itemType field,
 * acting as a fastjson ObjectDeserializer. deserialze reads the whole object, upper-cases itemType
 * with the root locale and matches it against the ConsultItemParamType constants. It then
 * re-serializes the object and parses that text as the chosen subclass.
 */
package ctrip.android.call.consultwidget.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import ctrip.foundation.ProguardKeep;

import java.lang.reflect.Type;
import java.util.Locale;

@ProguardKeep
public class ConsultItemDeserializer implements ObjectDeserializer {

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONObject jsonObject = parser.parseObject();
        String jsonItemType = jsonObject.getString("itemType");
        // A missing or empty itemType yields null instead of an item.
        if (TextUtils.isEmpty(jsonItemType)) {
            return null;
        }
        ConsultItemParam consultItemParam;
        // Matching ignores case, e.g. "voip" selects VoIPConsultItemParam, but the parsed itemType
        // field keeps "voip" because fields come from the unchanged JSON text.
        switch (jsonItemType.toUpperCase(Locale.ROOT)) {
            case ConsultItemParamType.CONSULT_ITEM_PARAM_TYPE_IM:
                consultItemParam = JSON.parseObject(jsonObject.toJSONString(), IMConsultItemParam.class);
                break;
            case ConsultItemParamType.CONSULT_ITEM_PARAM_TYPE_VOIP:
                consultItemParam = JSON.parseObject(jsonObject.toJSONString(), VoIPConsultItemParam.class);
                break;
            case ConsultItemParamType.CONSULT_ITEM_PARAM_TYPE_PSTN:
                consultItemParam = JSON.parseObject(jsonObject.toJSONString(), PstnConsultItemParam.class);
                break;
            case ConsultItemParamType.CONSULT_ITEM_PARAM_TYPE_CTPSTN:
                consultItemParam = JSON.parseObject(jsonObject.toJSONString(), CTPstnConsultItemParam.class);
                break;
            case ConsultItemParamType.CONSULT_ITEM_PARAM_TYPE_APPOINTMENT:
                consultItemParam = JSON.parseObject(jsonObject.toJSONString(), AppointmentConsultItemParam.class);
                break;
            case ConsultItemParamType.CONSULT_ITEM_PARAM_TYPE_EMAIL:
                consultItemParam = JSON.parseObject(jsonObject.toJSONString(), EmailConsultItemParam.class);
                break;
            // Any other non-empty type aborts the parse with IllegalArgumentException.
            default:
                throw new IllegalArgumentException("not support connector type found");
        }
        return (T) consultItemParam;
    }

    @Override
    public int getFastMatchToken() {
        return 2;
    }
}

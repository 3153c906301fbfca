/*
 * Dials a phone number by starting an ACTION_CALL intent with a tel: URI. When a PSTN number is
 * given, it is appended after a comma pause, followed by pstnExtra. dialWithSimCheck shows a toast
 * instead when no SIM is present. dialNumber starts the call only if some activity can handle the
 * intent, and can log a trace event.
 */
package ctrip.android.call.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import ctrip.foundation.util.DeviceUtil;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.business.util.DeviceInfoUtil;

/**
 * 拨打电话类
 */
public class PhoneDialer {

    public static void dialWithSimCheck(final Activity activity, String channelPhone, String pstnNumber, String pstnExtra) {
        if (DeviceUtil.isNoHaveSIM()) {
            // Toast must be shown on the UI thread, so runOnUiThread lets this method be called
            // from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请插入sim卡！", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // The comma is a dial-string pause. For example, "100", "2" and "#" give "tel:100,2#".
            // An empty pstnNumber also drops pstnExtra.
            String phone = !TextUtils.isEmpty(pstnNumber) ? channelPhone + "," + pstnNumber + pstnExtra : channelPhone;
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public static void dialNumber(String channelPhone, String pstnNumber, String pstnExtra, boolean delayed) {
        String phone = !TextUtils.isEmpty(pstnNumber) ? channelPhone + "," + pstnNumber + pstnExtra : channelPhone;
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If no activity resolves the intent, nothing is dialed and no error is raised.
        if (DeviceInfoUtil.isIntentAvailable(CtripBaseApplication.getInstance(), intent)) {
            CtripBaseApplication.getInstance().getCurrentActivity().startActivity(intent);
        }

        // The pstncall event is logged whenever delayed is true, even when the call was not
        // started above.
        if (delayed) {
            VoipTraceLogger.logTrace("o_voip_pstncall", "");
        }
    }
}

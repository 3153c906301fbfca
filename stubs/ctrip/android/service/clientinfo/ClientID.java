// Stand-in for the host app's client id: made once and kept in SharedPreferences.
package ctrip.android.service.clientinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

import ctrip.foundation.FoundationContextHolder;

public class ClientID {
    public static synchronized String getClientID() {
        SharedPreferences sp = FoundationContextHolder.context.getSharedPreferences("ctrip_client_id", Context.MODE_PRIVATE);
        String id = sp.getString("clientID", null);
        if (id == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            sb.append(1 + random.nextInt(9));
            while (sb.length() < 20) {
                sb.append(random.nextInt(10));
            }
            id = sb.toString();
            sp.edit().putString("clientID", id).apply();
        }
        return id;
    }
}

/*
 * Extends the base HTTP response with a single public string body.
 */
package ctrip.android.call.manager.agora;

import ctrip.base.core.http.BaseHTTPResponse;

public class AgoraVoIPResponse extends BaseHTTPResponse {
    public String body;
}

/*
 * Abstracts posting a parameter map to a URL and returning an HttpResponse.
 */
package ctrip.voip.callkit.network;

import java.util.Map;

public interface RequestSender {

    HttpResponse send(String url, Map<String, Object> params);

}

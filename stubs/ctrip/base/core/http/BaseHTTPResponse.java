// Stand-in for the app's older HTTP response base class (ctrip.base.core.http).
package ctrip.base.core.http;

public class BaseHTTPResponse {
}

// Stand-in for the app's SOA HTTP response base class (ctrip.android.http).
package ctrip.android.http;

public class BaseHTTPResponse {
}

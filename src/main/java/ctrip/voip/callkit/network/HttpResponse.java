/*
 * Carries one request's outcome: the HTTP status code (or -1 for a local failure), the reply body,
 * which is set only on 200, and any caught exception.
 */
package ctrip.voip.callkit.network;

public class HttpResponse {

  private int statusCode;
  private String body;
  private Exception error;

  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public Exception getError() {
    return error;
  }

  public void setError(Exception error) {
    this.error = error;
  }
}

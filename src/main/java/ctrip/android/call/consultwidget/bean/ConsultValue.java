/*
 * Plain key and value string pair with no behaviour of its own.
 */
package ctrip.android.call.consultwidget.bean;

public class ConsultValue {
    public String key;
    public String value;
}

/*
 * Widget input; several groups need an id, and text "1" forces the dialog.
 */
package ctrip.voip.consultwidget.bean;

import java.util.List;

public class ConsultRequest {
    public String id;
    public String title;
    public String text;
    public List<ConsultGroup> groups;
}

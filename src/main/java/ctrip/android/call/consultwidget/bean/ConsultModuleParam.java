/*
 * One titled group of item cards whose list elements must be concrete subclasses, since
 * ConsultItemParam is abstract.
 */
package ctrip.android.call.consultwidget.bean;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class ConsultModuleParam {
    public int moduleWeight;
    public String moduleMark;
    public String moduleTitle;
    public List<ConsultItemParam> consultItemDataList;
}

package ctrip.voip.consultwidget.bean;

/**
 * Its text (an icon URL) is shared with ImItem; kept only when its callback is set.
 */
public class AppointmentItem extends ImItem {
}

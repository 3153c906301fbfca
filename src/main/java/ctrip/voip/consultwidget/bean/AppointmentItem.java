package ctrip.voip.consultwidget.bean;

/**
 * Has no extra fields; kept only when its callback is set.
 */
public class AppointmentItem extends ItemBase {
}

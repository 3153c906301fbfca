/*
 * VOIP item; gets a default note when none is set.
 */
package ctrip.voip.consultwidget.bean;

public class VoipItem extends ContactItemBase {
}

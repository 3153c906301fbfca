/*
 * Maps the page style codes 0, 1 and 2 to DTMF-menu display options.
 */
package ctrip.voip.uikit.plugin;

public enum VoipDialingPageUIStyle {

    UI_STYLE_SHOW_DTMF_MENU("0", "show_dtmf_menu"),
    UI_STYLE_HIDE_DTMF_MENU("1", "hide_dtmf_menu"),
    UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK("2", "show_dtmf_menu_with_feedback");

    public String value;
    public String description;

    VoipDialingPageUIStyle(String value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Case-insensitive match on value; for example, "1" gives UI_STYLE_HIDE_DTMF_MENU. Null or any
     * other string throws IllegalArgumentException.
     */
    public static VoipDialingPageUIStyle fromValue(String value) {
        for (VoipDialingPageUIStyle item : VoipDialingPageUIStyle.values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("VoipDialingPageUIStyle's value Only can be 0, 1, 2.");
    }
}

package ctrip.voip.uikit.thread;

/**
 * The UI kit's settings under the name the call kit imports them by (its own VoipConfig is
 * another class).
 */
public class UiConfig extends VoipConfig {
}

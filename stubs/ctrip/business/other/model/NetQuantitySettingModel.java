// Stand-in for the host app's network-quality settings model (no fields are read by this module).
package ctrip.business.other.model;

public class NetQuantitySettingModel {
}

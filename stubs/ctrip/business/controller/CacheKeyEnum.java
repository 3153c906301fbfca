// Stand-in for the host app's keys of cached device attributes.
package ctrip.business.controller;

public enum CacheKeyEnum {
    mac
}

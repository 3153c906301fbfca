/*
 * Callback that receives the current call duration in seconds.
 */
package com.ctrip.basebiz.phonesdk.wrap.listener;

/**
 * 通话时长变化监听器
 */
public interface OnDurationChangedListener {

    void onChanged(long second);
}

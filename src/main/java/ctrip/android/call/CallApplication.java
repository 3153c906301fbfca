/*
 * On application start, after the base class has run its own onCreate, registers a single bus
 * object named call with the bus.
 */
package ctrip.android.call;

import ctrip.android.bus.Bus;
import ctrip.base.component.CtripBaseApplication;

/**
 * 宿主应用：启动时把 "call" 总线对象注册到总线上，注册会启动它的 onBundleCreate。
 */
public class CallApplication extends CtripBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Bus.register(new CallBusObject("call"));
    }
}

/*
 * Defines a log sink that subclasses implement through write, with a fixed ClientLogLevel chosen
 * at construction and exposed through getLevel.
 */
package com.ctrip.basebiz.phonesdk.wrap.callback;

import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;

public abstract class BasePhoneLogWriter {

    private ClientLogLevel level;

    public BasePhoneLogWriter(ClientLogLevel level) {
        this.level = level;
    }

    public ClientLogLevel getLevel() {
        return level;
    }

    public abstract void write(LogInfo logInfo);
}

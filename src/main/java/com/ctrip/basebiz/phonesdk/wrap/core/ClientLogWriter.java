/*
 * Forwards native SIP stack log lines to an application-supplied writer. The base class is built
 * with the native level, decoration, file flags and file name. Each line that reaches write is
 * filtered by level and repackaged as a LogInfo. Until setLogWriter is called, every line is
 * dropped.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.AbstractPhoneLogWriter;
import com.ctrip.basebiz.phoneclient.PjsipLogLevel;
import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;

public class ClientLogWriter extends AbstractPhoneLogWriter {

    private BasePhoneLogWriter logWriter;

    public ClientLogWriter(PjsipLogLevel levelIndex, PjsipLogLevel decorIndex, PjsipLogLevel fileFlags, String filename ) {
        super(levelIndex, decorIndex, fileFlags, filename);
    }

    public void setLogWriter(BasePhoneLogWriter logWriter){
        this.logWriter = logWriter;
    }

    @Override
    public void write(PjsipLogLevel level, int threadId, String threadName, String msg) {
        // A line passes when its numeric level is not above the writer's configured value. With a
        // configured value of 3, levels 1 to 3 are forwarded and level 4 is dropped.
        if(logWriter != null && level.swigValue() <= logWriter.getLevel().getValue()) {
            LogInfo logInfo = new LogInfo();
            logInfo.setLevel(level.swigValue());
            // The timestamp is taken here, when the line is wrapped, rather than being supplied by
            // the native side.
            logInfo.setLogTime(System.currentTimeMillis());
            logInfo.setThreadId(threadId);
            logInfo.setThreadName(threadName);
            logInfo.setMsg(msg);

            logWriter.write(logInfo);
        }
    }
}

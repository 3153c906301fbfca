/*
 * Mutable record of a single log entry, filled field by field through setters and read back
 * through getters; any field left unset keeps its Java default, 0 for the numbers and null for
 * thread name and message.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * 一条SDK日志
 */
public class LogInfo {

    private int level;
    private long logTime;
    private int threadId;
    private String threadName;
    private String msg;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

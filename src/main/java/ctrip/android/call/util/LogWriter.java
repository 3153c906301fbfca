/*
 * Appends each phone SDK log entry to a text file on external storage, after first sending the
 * message to the debug log. The file is written only when LogUtil.xlgEnabled() is true and
 * external storage is mounted. Each call opens the file, writes one CRLF-terminated line with the
 * thread id, formatted time and message, and closes it again. Exceptions are swallowed, so a
 * failed write loses only that entry.
 */
package ctrip.android.call.util;

import android.os.Environment;

import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;

import ctrip.foundation.util.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;

public class LogWriter extends BasePhoneLogWriter {
    public LogWriter(ClientLogLevel clientLogLevel) {
        super(clientLogLevel);
    }

    @Override
    public void write(LogInfo info) {
        LogUtil.d("xxxxxx","info = "+info.getMsg());
        if (LogUtil.xlgEnabled()){
            BufferedWriter writer = null;
            try {
                // If storage is not mounted the method returns without touching the file.
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    SimpleDateFormat simpleDataFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    File sdRoot = Environment
                            .getExternalStorageDirectory();
                    File file = new File(sdRoot, "phone_sdk_log.txt");
                    // The second FileOutputStream argument is true, so entries are appended to
                    // phone_sdk_log.txt instead of replacing it.
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
                    StringBuilder logBuller = new StringBuilder();
                    // The line has the form ThreadId=<id>,time<yyyy-MM-dd HH:mm:ss>,msg=<message>.
                    logBuller.append("ThreadId=").append(info.getThreadId()).append(",time").append(simpleDataFormat.format(info.getLogTime())).append(",msg=").append(info.getMsg());
                    writer.write(logBuller.toString() + "\r\n");
                    writer.close();
                }else {
                    return;
                }
            } catch (Exception e) {
            } finally {
                // This close covers the case where writing threw before the explicit close; errors
                // from closing are ignored.
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}

// Stand-in for the host app's request-body encoder: the bytes are gzip-compressed
// (a receiver reads them back with gunzip).
package ctrip.foundation.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class EncodeUtil {
    public static byte[] Encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        gzip.close();
        return out.toByteArray();
    }
}

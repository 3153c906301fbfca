/*
 * Performs one blocking SNTP round trip over UDP and turns the reply into a corrected wall-clock
 * time in milliseconds. Callers set up an instance through build and the with* methods, then call
 * getTimeNow. That call writes the local send time into the request, checks that the reply echoes
 * it, and averages the two one-way differences into a clock offset. The private helpers convert
 * between Java milliseconds and the 64-bit NTP seconds-plus-fraction format.
 */
package com.ctrip.basebiz.phonesdk.wrap.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * 一次阻塞的 SNTP 查询（RFC 4330），返回 NTP 服务器时间（毫秒）。
 * 系统属性 truetime.ntp.host / truetime.ntp.port 可替换调用方给出的服务器，运行和测试时指向本机。
 */
public class TrueTime {

    public static final String HOST_PROPERTY = "truetime.ntp.host";
    public static final String PORT_PROPERTY = "truetime.ntp.port";

    private static final int NTP_PORT = 123;
    private static final int PACKET_SIZE = 48;
    /** 1900-01-01 到 1970-01-01 的秒数 */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private String ntpHost;
    /**
     * Socket read timeout in milliseconds; stays 30000 unless withConnectionTimeout changes it.
     */
    private int connectionTimeout = 30000;

    public static TrueTime build() {
        return new TrueTime();
    }

    public TrueTime withNtpHost(String ntpHost) {
        this.ntpHost = ntpHost;
        return this;
    }

    public TrueTime withConnectionTimeout(int timeoutInMillis) {
        this.connectionTimeout = timeoutInMillis;
        return this;
    }

    /**
     * 时间为本机时间加上测得的时钟偏差 ((T2 - T1) + (T3 - T4)) / 2；请求失败时抛出 IllegalStateException
     */
    public long getTimeNow() {
        // The system properties override the configured host and the default port; if both host
        // sources are null, InetAddress.getByName resolves to the loopback address.
        String host = System.getProperty(HOST_PROPERTY, ntpHost);
        int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, String.valueOf(NTP_PORT)));
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(connectionTimeout);
            InetAddress address = InetAddress.getByName(host);
            socket.connect(address, port);

            byte[] buffer = new byte[PACKET_SIZE];
            buffer[0] = 0x1B; // LI = 0, VN = 3, Mode = 3 (client)
            long requestTime = System.currentTimeMillis();
            // Goes into the transmit field at byte 40; a server copies it into the origin field of
            // its reply, and the echo check below compares the two.
            writeTimestamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));

            DatagramPacket response = new DatagramPacket(new byte[PACKET_SIZE], PACKET_SIZE);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            byte[] data = response.getData();

            int mode = data[0] & 0x7;
            int stratum = data[1] & 0xff;
            // Accepts only a full 48-byte packet in server or broadcast mode with a nonzero
            // stratum.
            if (response.getLength() < PACKET_SIZE || (mode != 4 && mode != 5) || stratum == 0) {
                throw new IllegalStateException("bad SNTP response from " + host);
            }
            long receive = readTimestamp(data, 32);
            long transmit = readTimestamp(data, 40);
            if (!Arrays.equals(Arrays.copyOfRange(data, 24, 32), Arrays.copyOfRange(buffer, 40, 48))) {
                throw new IllegalStateException("SNTP response does not answer this request");
            }
            // Example: request sent at 1000, server receive 1600, server transmit 1610, reply at
            // 1020 gives ((600) + (590)) / 2 = 595, so 1020 + 595 = 1615 is returned.
            long clockOffset = ((receive - requestTime) + (transmit - responseTime)) / 2;
            return responseTime + clockOffset;
        } catch (IOException e) {
            // Timeouts and network errors surface as IllegalStateException, the same type thrown
            // for a rejected reply.
            throw new IllegalStateException("SNTP request to " + host + " failed", e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private static long readTimestamp(byte[] b, int offset) {
        long seconds = readUnsigned32(b, offset);
        long fraction = readUnsigned32(b, offset + 4);
        // Shifts the seconds from the 1900 epoch to 1970 and scales the 32-bit fraction to
        // milliseconds: fraction 0x80000000 gives 500.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L;
    }

    private static long readUnsigned32(byte[] b, int offset) {
        return ((b[offset] & 0xffL) << 24) | ((b[offset + 1] & 0xffL) << 16) | ((b[offset + 2] & 0xffL) << 8) | (b[offset + 3] & 0xffL);
    }

    private static void writeTimestamp(byte[] b, int offset, long millis) {
        long seconds = millis / 1000 + OFFSET_1900_TO_1970;
        // Inverse of readTimestamp: 1500 ms becomes 1 + OFFSET seconds and fraction 500 * 2^32 /
        // 1000 = 0x80000000, and the loop writes both values big-endian.
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            b[offset + i] = (byte) (seconds & 0xff);
            seconds >>= 8;
            b[offset + 4 + i] = (byte) (fraction & 0xff);
            fraction >>= 8;
        }
    }
}

/*
 * Sends one SNTP client request and keeps the server's transmit time from the reply. requestTime
 * builds the 48-byte packet, stamps it with the local time, sends it, then waits for one reply
 * into the same buffer. getNtpTime holds a meaningful value only after requestTime has returned
 * true.
 */
package bestv.plugin.commonlibs.util.timeutil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks an NTP server for the time over SNTP (RFC 4330, UDP port 123).
 */
public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    // Seconds from 1900-01-01, where NTP counts from, to 1970-01-01.
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long mNtpTime;

    /**
     * True when the server answered within the timeout; getNtpTime then holds its time.
     */
    public boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            // Bounds the wait in receive; once the timeout passes the exception is caught and the
            // method returns false.
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // The first byte packs the mode into the low three bits and the version from bit 3 up:
            // 3 | (3 << 3) = 27.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, System.currentTimeMillis());
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));

            // The reply overwrites the request buffer, so offset 40 then holds the server's
            // transmit time.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            mNtpTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The server's transmit time, in milliseconds since 1970.
     */
    public long getNtpTime() {
        return mNtpTime;
    }

    private long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    private long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction times 1000, shifted right by 32, gives milliseconds: a fraction of 2^31 is
        // half a second, or 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) >>> 32);
    }

    private void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        // Scales milliseconds to 1/2^32-second units, so 500 ms gives 2^31.
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        // Writes both 32-bit values big-endian, with the lowest byte at offset+3 and offset+7.
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) seconds;
            seconds >>= 8;
            buffer[offset + 4 + i] = (byte) fraction;
            fraction >>= 8;
        }
    }
}

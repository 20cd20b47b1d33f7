/*
 * Exercises SNTP time retrieval against a one-shot UDP server on the loopback address, the stop
 * callback of NTPHelper, and LocationThread, which waits for a single network-provider fix and
 * stores it in LocationTool. The SNTP test first shows a request fails with nothing listening,
 * then encodes a known instant in a reply and checks the client decodes it to the millisecond. The
 * location test drives the shadowed LocationManager from the test thread while the LocationThread
 * blocks, so it polls until the thread has registered its request before acting.
 */
package bestv.plugin.commonlibs;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import bestv.plugin.commonlibs.util.LocationThread;
import bestv.plugin.commonlibs.util.LocationTool;
import bestv.plugin.commonlibs.util.timeutil.NTPHelper;
import bestv.plugin.commonlibs.util.timeutil.SntpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Network time over SNTP and the one-shot location fix.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLocationTest {

    @Test
    public void sntpReadsTheServersTransmitTime() throws Exception {
        // Nothing listens on port 123 yet, so the request fails within its 500 ms timeout.
        assertFalse(new SntpClient().requestTime("127.0.0.1", 500));

        // NTP counts seconds from 1900, so the reply adds 2208988800, the 1900 to 1970 gap:
        // 1700000000250 ms becomes 3908988800 seconds and a fraction of 250 × 2^32 / 1000 =
        // 1073741824.
        final long serverTime = 1700000000250L;
        try (final DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try {
                    byte[] buffer = new byte[48];
                    DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                    server.receive(request);
                    long seconds = serverTime / 1000 + 2208988800L;
                    long fraction = (serverTime % 1000) * 0x100000000L / 1000;
                    // Writes both 32-bit values big-endian into the transmit timestamp at bytes 40
                    // to 43 and 44 to 47, the lowest byte at the highest index as each value is
                    // shifted right.
                    for (int i = 3; i >= 0; i--) {
                        buffer[40 + i] = (byte) seconds;
                        seconds >>= 8;
                        buffer[44 + i] = (byte) fraction;
                        fraction >>= 8;
                    }
                    // First header byte: leap indicator 0, version 3, mode 4 (server).
                    buffer[0] = 0x1c;
                    server.send(new DatagramPacket(buffer, buffer.length, request.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            SntpClient client = new SntpClient();
            assertTrue(client.requestTime("127.0.0.1", 5000));
            // The client must map seconds and fraction back to exactly 1700000000250 ms, the 250
            // coming from 1073741824 × 1000 / 2^32.
            assertEquals(serverTime, client.getNtpTime());
            answer.join();
        }
    }

    @Test
    public void stoppedCalibrationReportsStop() throws Exception {
        final CountDownLatch stopped = new CountDownLatch(1);
        NTPHelper helper = new NTPHelper();
        helper.setNTPListener(new NTPHelper.NTPListener() {
            @Override
            public void onTimeSuc(long timeMillis) {
            }

            @Override
            public void onTimeFail() {
            }

            @Override
            public void onStop() {
                stopped.countDown();
            }
        });
        // Stop is requested before start, and start must then end in onStop, counted down on the
        // latch within five seconds; the success and failure callbacks are not expected here.
        helper.stopCalibrateTime();
        helper.startCalibrateTime();
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void locationThreadRecordsOneFixOrNull() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        // The thread listens on the network provider, so the provider must be enabled and the
        // location permissions granted for it to register.
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        LocationThread thread = new LocationThread();
        thread.start();
        waitForListener(shadow, thread);
        // One simulated fix ends the thread and becomes the last location.
        shadow.simulateLocation(fix);
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertEquals(31.2, LocationTool.getLastLocation().getLatitude(), 0.001);

        LocationThread second = new LocationThread();
        second.start();
        waitForListener(shadow, second);
        // Disabling the provider while the thread waits also ends it, and the last location is
        // cleared to null.
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        second.join(5000);
        assertFalse(second.isAlive());
        assertNull(LocationTool.getLastLocation());

        // With the provider disabled from the start, the thread ends without touching the stored
        // location, which stays the very same object.
        LocationTool.updateLastLocation(fix);
        LocationThread off = new LocationThread();
        off.start();
        off.join(5000);
        assertSame(fix, LocationTool.getLastLocation());
    }

    /**
     * Polls every 10 ms for up to five seconds until the thread's location request is visible,
     * then sleeps 50 ms more; on timeout it returns without failing, leaving the caller's
     * assertions to catch it.
     */
    private static void waitForListener(ShadowLocationManager shadow, Thread thread) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (shadow.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
    }
}

/*
 * Static holder of one location: update replaces it and get returns it, which is null until the
 * first update.
 */
package bestv.plugin.commonlibs.util;

import android.location.Location;

/**
 * Keeps the last location LocationThread found (null when the provider was disabled).
 */
public class LocationTool {
    public static final String TAG = "LocationTool";

    private static Location lastLocation;

    public static void updateLastLocation(Location location) {
        lastLocation = location;
    }

    public static Location getLastLocation() {
        return lastLocation;
    }
}

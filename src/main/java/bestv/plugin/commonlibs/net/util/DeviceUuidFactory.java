/*
 * Gives the process one device UUID, built once under a class lock. It is a name-based UUID from
 * ANDROID_ID, or from the telephony device id when ANDROID_ID is empty or equals one listed value,
 * and a random UUID when neither gives a result or a lookup throws. Only the random fallback
 * differs from one process start to the next.
 */
package bestv.plugin.commonlibs.net.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.util.StringTool;

import java.util.UUID;

public class DeviceUuidFactory {
    protected static volatile UUID uuid;

    public static void initUUId(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    try {
                        final String androidId = Settings.Secure.getString(
                                context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                        // An ANDROID_ID equal to this fixed value is handled the same way as an
                        // empty one.
                        if (StringTool.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                            final String deviceId = ((TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE))
                                    .getDeviceId();
                            if (!StringTool.isEmpty(deviceId)) {
                                // nameUUIDFromBytes is deterministic, so the same id bytes always
                                // give the same UUID.
                                uuid = UUID.nameUUIDFromBytes(deviceId
                                        .getBytes("utf8"));
                            }

                        } else {
                            uuid = UUID.nameUUIDFromBytes(androidId
                                    .getBytes("utf8"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even after an exception such as a missing telephony permission, so
                        // uuid is never null when this method returns.
                        if (uuid == null) {
                            uuid = UUID.randomUUID();
                        }
                    }
                }
            }
        }
    }

    public static UUID getDeviceUuid() {
        // Lazily initializes with the library's own context when no caller has run initUUId.
        if (uuid == null) {
            initUUId(CommonLibs.getContext());
        }

        return uuid;
    }

    public static String getDeviceId() {
        return getDeviceUuid().toString();
    }
}

/*
 * Base for widget helpers that reapply skin resources, with a filter that drops platform resource
 * ids.
 */
package bestv.plugin.commonlibs.skin.widget;

public abstract class SkinCompatHelper {

    public static final int INVALID_ID = 0x00000000;

    protected static final String SYSTEM_ID_PREFIX = "1";

    public abstract void applySkin();

    /**
     * Ids whose hex form starts with "1" map to INVALID_ID, e.g. 0x01080000 ("1080000") gives 0
     * while 0x7f020001 is kept.
     */
    public static final int checkResourceId(int resId)  {
        String hexString = Integer.toHexString(resId);
        return hexString.startsWith(SYSTEM_ID_PREFIX) ? INVALID_ID : resId;
    }
}

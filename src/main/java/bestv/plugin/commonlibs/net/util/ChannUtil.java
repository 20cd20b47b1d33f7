/*
 * A lazily created singleton holding two string arrays. getCha and gety each join one array with
 * Encript.a2s and pass the result to d on a new Encript instance, returning d's output.
 */
package bestv.plugin.commonlibs.net.util;

import bestv.plugin.commonlibs.net.util.encryptutil.Encript;
import bestv.plugin.commonlibs.net.util.encryptutil.IEncript;

public class ChannUtil {
    private static volatile ChannUtil instance = null;
    String[] lennahc = new String[]{
            "`::02614/",
            "424;/6;00/`3`3/",
            "a14gag76`a0511"
    };
    String[] yek = new String[]{
            "00fg:f::607`",
            "6ad`d43`1:5",
            " 6c5a66:4c11"
    };

    private ChannUtil() {
    }

    /**
     * Double-checked locking: the volatile field lets later callers see a fully built instance
     * without taking the lock.
     */
    public static ChannUtil getInstance() {
        if(instance == null) {
            synchronized (ChannUtil.class) {
                if(instance == null) {
                    instance = new ChannUtil();
                 }
             }
         }
        return instance;
    }

    public String getCha() {
        IEncript ie = new Encript();
        return ie.d(Encript.a2s(lennahc));
    }

    public String gety() {
        IEncript ie = new Encript();
        return ie.d(Encript.a2s(yek));
    }
}

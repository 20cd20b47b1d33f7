/*
 * Stores strings as files. Each key is hashed with MD5 into a file name inside an ACache folder
 * under the app's cache directory. put writes the UTF-8 bytes and getAsString reads them back
 * whole. Both are synchronized on the one shared instance, so through this class a read never
 * overlaps a write.
 */
package bestv.plugin.commonlibs.net.info.local;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.net.util.CipherHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * The plug-in's own string store: one file a key under the app's cache folder.
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final ACache instance = new ACache();

    public static ACache getInstance() {
        return instance;
    }

    private File file(String key) {
        File dir = new File(CommonLibs.getContext().getCacheDir(), "ACache");
        // Runs on every call, so a cleared cache directory is rebuilt; mkdirs just returns false
        // when the folder already exists.
        dir.mkdirs();
        // Hashing turns any key, slashes included, into a valid 32-character hex file name.
        return new File(dir, CipherHelper.encryptMD5(key));
    }

    public synchronized void put(String key, String value) {
        // Opening the stream truncates the file, so a put replaces the old value; an IOException
        // is printed and dropped.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored under the key.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            return new String(data, UTF8);
        } catch (IOException e) {
            return null;
        }
    }
}

/*
 * A single-method interface that maps one string to another.
 */
package bestv.plugin.commonlibs.net.util.encryptutil;

public interface IEncript {
    String d(String str);
}

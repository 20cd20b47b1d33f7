/*
 * Carries one jump; JumpUtil copies each field into an intent extra of the same name.
 */
package bestv.plugin.commonlibs.model;

/**
 * A jump to a page of the host app: attr names the page ("6" a web page, "10086" signed out
 * elsewhere), url and name are its arguments.
 */
public class CommonJumpModel {
    public String attr;
    public String url;
    public String name;
    public boolean needCache;
}

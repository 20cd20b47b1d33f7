/*
 * Views implementing applySkin reload their skinned resources when it is called.
 */
package bestv.plugin.commonlibs.skin.widget;

/**
 * A view that redraws itself from the current skin.
 */
public interface SkinCompatSupportable {
    void applySkin();
}

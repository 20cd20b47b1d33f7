/*
 * Thin wrappers around Glide that load a URL or resource into an ImageView with crossfade, a
 * placeholder and an error image. loadImage and loadImage2 choose a RequestManager from whatever
 * object the caller passes and silently do nothing for any other type. The circle variants always
 * take a Context and apply CrilcleTransformation.
 */
package bestv.plugin.commonlibs.net.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import bestv.plugin.commonlibs.R;
import bestv.plugin.commonlibs.net.util.image.CrilcleTransformation;
import bestv.plugin.commonlibs.util.AndroidTool;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

public class ImageUtils {
    /**
     * An instance field, so it is computed only when an ImageUtils object is constructed, never by
     * the static methods.
     */
    File iamegCacheDir = AndroidTool.GetImageCacheDir();


    /**
     * Shows banner_default when the load fails.
     */
    public static void loadImage(Object oj, String path, ImageView holder) {
        loadImage(oj, path, holder, R.drawable.banner_default);
    }


    /**
     * Activity is tested before Context because an Activity is also a Context. A support Fragment,
     * a framework Fragment, or any other non-Context object falls through to the later branches or
     * the return.
     */
    public static void loadImage(Object oj, String path, ImageView holder, int defultImgId) {
        RequestManager mRequestManager = null;
        if (oj instanceof Activity) {
            mRequestManager = Glide.with(((Activity) oj));
        } else if (oj instanceof Context) {
            mRequestManager = Glide.with(((Context) oj));
        } else if (oj instanceof Fragment) {
            mRequestManager = Glide.with(((Fragment) oj));
        } else if (oj instanceof android.app.Fragment) {
            mRequestManager = Glide.with(((android.app.Fragment) oj));
        }

        if (mRequestManager == null) {
            return;
        }
        DrawableRequestBuilder<String> stringDrawableRequestBuilder = mRequestManager.load(path).placeholder(R.color.lightgray).crossFade();
        // Passing -1 means no error drawable is set, so a failed load leaves the placeholder.
        if (defultImgId == -1) {
            stringDrawableRequestBuilder.into(holder);
        } else {
            stringDrawableRequestBuilder.error(defultImgId).into(holder);
        }
    }

    public static void loadImage2(Object oj, String path, ImageView holder, int defultImgId) {
        RequestManager mRequestManager = null;
        if (oj instanceof Activity) {
            mRequestManager = Glide.with(((Activity) oj));
        } else if (oj instanceof Context) {
            mRequestManager = Glide.with(((Context) oj));
        } else if (oj instanceof Fragment) {
            mRequestManager = Glide.with(((Fragment) oj));
        } else if (oj instanceof android.app.Fragment) {
            mRequestManager = Glide.with(((android.app.Fragment) oj));
        }

        if (mRequestManager == null) {
            return;
        }

        // Differs from loadImage only in using the banner_default drawable as placeholder instead
        // of the lightgray colour.
        DrawableRequestBuilder<String> stringDrawableRequestBuilder = mRequestManager.load(path).crossFade().placeholder(R.drawable.banner_default).crossFade();
        if (defultImgId == -1) {
            stringDrawableRequestBuilder.into(holder);
        } else {
            stringDrawableRequestBuilder.error(defultImgId).into(holder);
        }
    }



    /**
     * Loads through Glide.with(context) directly, so the request is scoped to whatever the context
     * is; the transformation makes the image circular.
     */
    public static void loadCircleImage(Context context, String path, ImageView holder, int defultImgId) {
        Glide.with(context)
                .load(path)
                .error(defultImgId)
                .crossFade()
                .transform(new CrilcleTransformation(context))
                .into(holder);
    }


    /**
     * Same as the four-argument version but lets the caller pick the placeholder.
     */
    public static void loadCircleImage(Context context, String path, ImageView holder, int defultImgId, int placeholderId) {
        Glide.with(context)
                .load(path)
                .error(defultImgId)
                .placeholder(placeholderId)
                .crossFade()
                .transform(new CrilcleTransformation(context))
                .into(holder);
    }


    /**
     * Loads a drawable resource id instead of a path. Only a framework Fragment or an Activity is
     * accepted; a support Fragment or a plain Context returns without loading.
     */
    public static void loadLocalImage(Object object, int resId, ImageView holder, int defultImgId) {
        RequestManager with = null;
        if (object instanceof android.app.Fragment) {
            with = Glide.with((android.app.Fragment) object);
        } else if (object instanceof Activity) {
            with = Glide.with((Activity) object);
        }

        if (with == null) {
            return;
        }

        with.load(resId).error(defultImgId).crossFade().into(holder);
    }

}

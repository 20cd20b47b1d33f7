/*
 * Wraps Glide loads into ImageViews for one Context, applying an optional placeholder and an
 * optional success/error callback, both of which must be set on the instance before loading.
 * loadImage forces GIF or bitmap decoding, loadImageAuto lets Glide choose, and all three of these
 * URL loads cache every variant on disk. loadFileImage shows a local file or, if it is missing,
 * the placeholder resource itself. The callback reaches callers through a CommonRequestListener
 * that forwards Glide's request events.
 */
package bestv.plugin.commonlibs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideUtil {
    public static final String TAG = "GlideUtil";

    private Context mContext;
    /**
     * 0 means no placeholder; only positive ids are applied.
     */
    private int adPlaceHolderResId = 0;
    private IGlideLoadListener mListener = null;
    private CommonRequestListener commonRequestListener = null;

    public GlideUtil(Context context) {
        mContext = context;
    }

    public void loadImage(String url, ImageView imageView, boolean isGif) {
        RequestManager requestManager = Glide.with(mContext);
        DrawableTypeRequest<String> drawableTypeRequest = requestManager.load(url);
        if(isGif){
            // crossFade animates the GIF in; DiskCacheStrategy.ALL keeps both the source and the
            // transformed result.
            GifRequestBuilder<String> gifRequestBuilder = drawableTypeRequest.asGif().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade();
            if(adPlaceHolderResId > 0){
                gifRequestBuilder = gifRequestBuilder.placeholder(adPlaceHolderResId);
            }
            if (commonRequestListener != null) {
                gifRequestBuilder.listener(commonRequestListener);
            }
            gifRequestBuilder.into(imageView);
        }else{
            BitmapRequestBuilder <String,Bitmap> bitmapRequestBuilder = drawableTypeRequest.asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL);
            if(adPlaceHolderResId > 0){
                bitmapRequestBuilder = bitmapRequestBuilder.placeholder(adPlaceHolderResId);
            }
            if (commonRequestListener != null) {
                bitmapRequestBuilder.listener(commonRequestListener);
            }
            bitmapRequestBuilder.into(imageView);
        }
    }

    /**
     * Uses its own placeholder argument; the instance placeholder and listener are not applied
     * here.
     */
    public void loadFileImage(final File imageFile,final ImageView imageView,final int placeholder){
        if(imageFile != null && imageFile.exists()){
            Glide.with(mContext).load(imageFile).placeholder(placeholder).into(imageView);
        }
        else{
            // With no usable file, the placeholder resource is loaded as the image itself.
            Glide.with(mContext).load(Integer.valueOf(placeholder)).into(imageView);
        }
    }
    public void loadImageAuto(String url, ImageView imageView){
        DrawableRequestBuilder builder = Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        if(adPlaceHolderResId > 0){
            builder.placeholder(adPlaceHolderResId);
        }
        if (commonRequestListener != null) {
            builder.listener(commonRequestListener);
        }
        builder.into(imageView);
    }

    public interface IGlideLoadListener{
        public void onGlideLoadSuccess();
        public void onGlideLoadError();
    }

    public void setListener(IGlideLoadListener listener){
        mListener = listener;
        // A new wrapper is built on each call, so the latest listener wins; a null listener gives
        // a wrapper that does nothing.
        commonRequestListener = new CommonRequestListener();
        commonRequestListener.setGlideLoadListener(mListener);
    }

    public void setAdPlaceHolderResId(int adPlaceHolderResId){
        this.adPlaceHolderResId = adPlaceHolderResId;
    }

    /**
     * Static, so it holds only the callback and not the GlideUtil.
     */
    static class CommonRequestListener implements RequestListener {

        private IGlideLoadListener mListener = null;

        public void setGlideLoadListener(IGlideLoadListener l){
            mListener = l;
        }

        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {

            if(mListener != null){
                mListener.onGlideLoadError();
            }
            // Returning false lets Glide go on to show its error drawable on the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            if(mListener != null){
                mListener.onGlideLoadSuccess();
            }
            // Returning false lets Glide set the resource on the target as usual.
            return false;
        }
    }
}

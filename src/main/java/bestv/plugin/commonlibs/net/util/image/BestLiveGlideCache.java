/*
 * Glide module that makes decoding prefer 32-bit ARGB_8888 bitmaps and puts Glide's disk LRU cache
 * in the folder from AndroidTool.GetImageCacheDir, so cached images live in the app's img
 * directory.
 */
package bestv.plugin.commonlibs.net.util.image;

import android.content.Context;

import bestv.plugin.commonlibs.util.AndroidTool;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

//定义图片全局缓存级别
public class BestLiveGlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        File storageDirectory = AndroidTool.GetImageCacheDir();
        String downloadDirectoryPath = storageDirectory.getAbsolutePath();
        // Size is in bytes: 100,000,000 is about 95 MiB before least-recently-used entries are
        // evicted.
        int cacheSize = 100000000;
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}

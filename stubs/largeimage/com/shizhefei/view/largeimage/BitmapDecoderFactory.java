// Stand-in for the LargeImageView library, which no registry here serves: only the members this project calls.
package com.shizhefei.view.largeimage;

import android.graphics.Bitmap;

/**
 * A source of one image for LargeImageView.
 */
public interface BitmapDecoderFactory {

    /**
     * Decodes the whole image, or returns null when it cannot be read.
     */
    Bitmap decode();

    /**
     * Returns the image's width and height, or {0, 0} when it cannot be read.
     */
    int[] getImageInfo();
}

/*
 * Shows one paper page from a URL extra as a zoomable large image. Glide downloads the file at its
 * original size. The shared loading dialog is shown when the load starts and dismissed on failure
 * or success. On success the downloaded file goes to the LargeImageView through a file decoder. A
 * missing or empty URL closes the activity before any of this starts.
 */
package com.lanvezo.app.paper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import bestv.plugin.commonlibs.BaseActivity;
import bestv.plugin.commonlibs.view.dialog.LoadingDialog;
import bestv.plugin.paper.R;

import com.lanvezo.app.paper.glide.ProgressTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;

public class PaperDetail2Activity extends BaseActivity {

    private LargeImageView largeImageView;
    /**
     * Held so the anonymous Glide target can pass this activity to LoadingDialog.
     */
    private PaperDetail2Activity mContext;


    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paperdetail2);

        mContext = this;
        largeImageView = (LargeImageView) findViewById(R.id.largeimageview);
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The back button is wired before this check, and the image setup comes after it, so
        // nothing is loaded for an empty URL.
        String paperUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(paperUrl)) {
            finish();
            return;
        }
        largeImageView.setEnabled(true);
        // Zoom is limited to between 1x and 20x, whatever scales the view suggests for the image
        // size.
        largeImageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
            @Override
            public float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMinScale) {
                return 1f;
            }

            @Override
            public float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMaxScale) {
                return 20f;
            }
        });
        Glide.with(this)
                .load(paperUrl)
                .downloadOnly(new ProgressTarget<String, File>(paperUrl, null) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        LoadingDialog.show(mContext, true);
                    }

                    @Override
                    public void onProgress(long bytesRead, long expectedLength) {
                        if (expectedLength > 0) {
                            int progress = (int) (bytesRead * 100 / expectedLength);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> animation) {
                        super.onResourceReady(resource, animation);
                        LoadingDialog.dismiss();
                        largeImageView.setImage(new FileBitmapDecoderFactory(resource));
                        // After the image is set, the view animates to a scale of 3.
                        largeImageView.smoothScale(3, 0, 0);
                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        // Reports SIZE_ORIGINAL for both width and height straight away, so the
                        // request starts without measuring any view.
                        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                    }
                });

    }
}

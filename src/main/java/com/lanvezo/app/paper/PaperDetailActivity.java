/*
 * Loads one paper image from a URL extra into a custom detail view. The download runs as an Rx
 * chain. On an IO thread, a blocking Glide request maps the URL to a full-size bitmap. The result
 * is delivered on the main thread, where the loading dialog is dismissed and the bitmap is handed
 * to the view. The subscription is kept so that onDestroy can stop it before the view is released.
 */
package com.lanvezo.app.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import bestv.plugin.commonlibs.BaseActivity;
import bestv.plugin.commonlibs.view.CustomTitleView;
import bestv.plugin.commonlibs.view.dialog.LoadingDialog;
import bestv.plugin.paper.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PaperDetailActivity extends BaseActivity {
    private static final String TAG = "PaperDetailActivity";
    private PaperDetailView mDetailView;
    private Context mContext;
    private CustomTitleView topBar;
    private Subscription mSubscription;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_detail);
        mContext = this;
        mDetailView = (PaperDetailView) findViewById(R.id.paper_detail_view);

        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String paperUrl = getIntent().getStringExtra("url");
        downloadPaperImage(paperUrl);
    }

    private void downloadPaperImage(String paperUrl) {
        Log.e(TAG, "sss downloadPaperImage paperUrl=" + paperUrl);
        LoadingDialog.show(this, true);
        // Observable.just emits the URL once, so onNext runs at most once and is followed by
        // onCompleted. Both call dismiss; the second call finds no dialog and only resets the
        // static fields.
        mSubscription = Observable.just(paperUrl).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                try {
                    // get() blocks the IO thread until Glide finishes. An interrupt or a failed
                    // load is caught, the map returns null, and that null still reaches onNext as
                    // the bitmap.
                    return Glide.with(mContext).load(s).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onCompleted() {
                LoadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "sss onError e =" + e);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                LoadingDialog.dismiss();
                mDetailView.setBitmap(bitmap);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a load still under way, so it delivers no bitmap to the released view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mDetailView != null) {
            mDetailView.release();
        }
    }
}

/*
 * Wraps a Glide Target so that a progress hook can sit beside it. Every lifecycle and load call
 * goes on to the wrapped target when one was given, and is dropped otherwise. The exceptions are
 * getSize and the request pair, which answer for themselves when there is no target. onProgress
 * does nothing here; subclasses override it to follow a download.
 */
package com.lanvezo.app.paper.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * A Target for the given model that hands each call on to the wrapped target, when there is one.
 * Subclasses override onProgress to follow a download.
 */
public class ProgressTarget<T, Z> implements Target<Z> {
    private final T model;
    private final Target<Z> target;
    /**
     * Read back only when there is no wrapped target; otherwise getRequest asks the wrapped
     * target.
     */
    private Request request;

    public ProgressTarget(T model, Target<Z> target) {
        this.model = model;
        this.target = target;
    }

    public void onProgress(long bytesRead, long expectedLength) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (target != null) {
            target.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (target != null) {
            target.onLoadFailed(e, errorDrawable);
        }
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        if (target != null) {
            target.onResourceReady(resource, animation);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (target != null) {
            target.onLoadCleared(placeholder);
        }
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        if (target != null) {
            target.getSize(cb);
        } else {
            // With no target to measure, the image is loaded at its original size.
            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
        }
    }

    @Override
    public void setRequest(Request request) {
        // Stored as well as passed on, so getRequest still has an answer when target is null.
        this.request = request;
        if (target != null) {
            target.setRequest(request);
        }
    }

    @Override
    public Request getRequest() {
        // Prefers the wrapped target's request, so the wrapper and the target report the same
        // request.
        return target != null ? target.getRequest() : request;
    }

    @Override
    public void onStart() {
        if (target != null) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        if (target != null) {
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (target != null) {
            target.onDestroy();
        }
    }
}

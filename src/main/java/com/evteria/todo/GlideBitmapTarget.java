/*
 * Glide target that reacts to a finished bitmap load by resizing the image view and then loading
 * the same URL into it. When height is positive, the view gets full parent width, that fixed
 * height and a bottom margin. Glide then shows placeholder and error drawables around the second
 * load.
 */
package com.evteria.todo;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evteria.mrichtext.DataImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class GlideBitmapTarget extends SimpleTarget<Bitmap> {

    public final ContextHolder contextHolder;
    /**
     * Target view height in pixels; zero or less skips the resize.
     */
    public final int height;
    public final ImageView imageView;
    public final String url;

    public GlideBitmapTarget(ContextHolder contextHolder, int height, DataImageView dataImageView, String url) {
        super();
        this.contextHolder = contextHolder;
        this.height = height;
        this.imageView = dataImageView;
        this.url = url;

    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {


        // With a height of zero or less, the view keeps its current layout params.
        if (height > 0) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                height
            );
            // Layout margins are in raw pixels, so this gap shrinks visually on denser screens.
            layoutParams.bottomMargin = 10;

            imageView.setLayoutParams(layoutParams);
        }
        // The request's lifetime follows whatever context the holder carries, not the view's
        // activity.
        Glide.with(contextHolder.context)
            .load(url)
            .placeholder(R.drawable.img_load_fail)
            .error(R.drawable.load_fail2)
            .into(imageView);

    }

}

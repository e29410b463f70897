package com.ixtefen.lr.etc.widget.recycler.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item views slide in from the left edge when bound.
 */
public class SlideInLeftAnimationAdapter extends AnimationAdapter {

    public SlideInLeftAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // A view bound for the first time is not laid out yet, so the screen width is used then.
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        return new Animator[]{ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -width, 0)};
    }
}

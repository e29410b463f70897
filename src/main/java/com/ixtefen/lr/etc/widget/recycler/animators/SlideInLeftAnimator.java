package com.ixtefen.lr.etc.widget.recycler.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator where added items slide in from the left and removed items slide out to the left
 * (fading); moves and changes are animated as by DefaultItemAnimator. Adds start once the removes
 * are done.
 */
public class SlideInLeftAnimator extends DefaultItemAnimator {

    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mRunningRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mRunningAdditions = new ArrayList<>();

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        holder.itemView.setTranslationX(-width(holder.itemView));
        holder.itemView.setAlpha(0);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        boolean removals = !mPendingRemovals.isEmpty();
        for (final RecyclerView.ViewHolder holder : mPendingRemovals) {
            mRunningRemovals.add(holder);
            holder.itemView.animate().translationX(-width(holder.itemView)).alpha(0)
                    .setDuration(getRemoveDuration()).setStartDelay(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            dispatchRemoveStarting(holder);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            holder.itemView.animate().setListener(null);
                            reset(holder.itemView);
                            if (mRunningRemovals.remove(holder)) {
                                dispatchRemoveFinished(holder);
                                finishIfDone();
                            }
                        }
                    }).start();
        }
        mPendingRemovals.clear();

        long delay = removals ? getRemoveDuration() : 0;
        for (final RecyclerView.ViewHolder holder : mPendingAdditions) {
            mRunningAdditions.add(holder);
            holder.itemView.animate().translationX(0).alpha(1)
                    .setDuration(getAddDuration()).setStartDelay(delay)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            dispatchAddStarting(holder);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view's animator keeps its settings, so later moves must not wait.
                            holder.itemView.animate().setListener(null).setStartDelay(0);
                            reset(holder.itemView);
                            if (mRunningAdditions.remove(holder)) {
                                dispatchAddFinished(holder);
                                finishIfDone();
                            }
                        }
                    }).start();
        }
        mPendingAdditions.clear();

        super.runPendingAnimations();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        if (mPendingRemovals.remove(item)) {
            reset(item.itemView);
            dispatchRemoveFinished(item);
        }
        if (mPendingAdditions.remove(item)) {
            reset(item.itemView);
            dispatchAddFinished(item);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunningRemovals)) {
            holder.itemView.animate().cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunningAdditions)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return super.isRunning() || !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty()
                || !mRunningRemovals.isEmpty() || !mRunningAdditions.isEmpty();
    }

    private void finishIfDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private static float width(View view) {
        View parent = (View) view.getParent();
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : view.getWidth();
    }

    private static void reset(View view) {
        view.setTranslationX(0);
        view.setAlpha(1);
    }
}

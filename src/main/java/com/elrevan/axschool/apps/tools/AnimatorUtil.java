package com.elrevan.axschool.apps.tools;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AnimatorUtil {

    /**
     * Animates the view's height over duration ms: open takes it from its current height (0 if
     * hidden) to the height its content wants at the parent's width; else shrinks it to 0 and hides
     * it at the end.
     */
    public static void animHeightToView(Context context, final View view, final boolean open, long duration) {
        int width = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int from = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
        ValueAnimator animator = open ? ValueAnimator.ofInt(from, view.getMeasuredHeight()) : ValueAnimator.ofInt(from, 0);
        if (open) {
            view.setVisibility(View.VISIBLE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
                if (!open && lp.height == 0) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(duration);
        animator.start();
    }
}

/*
 * Stand-in for JazzyViewPager (com.jfeinstein.jazzyviewpager), which the registry does not serve:
 * a support ViewPager with the members the app calls. It draws the one transition the app picks,
 * FlipHorizontal, as a page transformer, which is handed each page itself.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, FlipHorizontal
    }

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        setPageTransformer(false, effect == TransitionEffect.FlipHorizontal ? new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Both pages turn about the pager's middle; the one turned past 90 degrees is faded out.
                page.setTranslationX(-position * page.getWidth());
                page.setRotationY(180f * position);
                page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
            }
        } : null);
    }

    /**
     * The transformer is handed each page, so the object shown at a position needs no keeping.
     */
    public void setObjectForPosition(Object obj, int position) {
    }
}

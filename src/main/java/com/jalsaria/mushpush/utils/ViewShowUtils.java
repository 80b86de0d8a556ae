package com.jalsaria.mushpush.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * Shared helpers for property and view animations; all are started or built on the calling thread.
 */
public class ViewShowUtils {
    private static ViewShowUtils viewShowUtils;

    public static ViewShowUtils getViewShowUtils() {
        if (viewShowUtils == null) {
            viewShowUtils = new ViewShowUtils();
        }
        return viewShowUtils;
    }

    /**
     * numCount 1 moves along X, any other value along Y. The animation repeats forever, playing
     * back and forth, with duration as the length of one pass in milliseconds.
     */
    public void openFloatShowView(View view, int numCount, long duration, float[] floatViews){
        ObjectAnimator objectAnimator;
        if(numCount == 1) {
            objectAnimator = ObjectAnimator.ofFloat(view, "translationX", floatViews);
        }else{
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", floatViews);
        }
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    public void removeView(View view, float translationX, float translationY, long duration){
        // With a single value each animator runs from the view's current translation to the given
        // one; the view fades from fully opaque to transparent at the same time.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,"translationX",translationX);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view,"translationY",translationY);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view,"alpha",1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // All three run in parallel with one shared duration, so movement and fade end together.
        animatorSet.playTogether(objectAnimator,objectAnimator2,objectAnimator3);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    //缩放
    public void zoomView(View targetView, float zoomMin, float zoomMax, int repeatCount, long duration) {
        // Pivots 0.5f use ABSOLUTE mode in this constructor, so the scale is around half a pixel
        // from the top-left corner, not around the centre.
        ScaleAnimation scale = new ScaleAnimation(zoomMin,zoomMax,zoomMin,zoomMax, 0.5f, 0.5f);
        scale.setDuration(duration);
        // repeatCount counts extra passes after the first; with REVERSE the view grows on one pass
        // and shrinks on the next, e.g. repeatCount 1 gives a grow and then a shrink.
        scale.setRepeatCount(repeatCount);
        scale.setRepeatMode(ScaleAnimation.REVERSE);
        targetView.startAnimation(scale);
    }

    //循环360度
    public AnimationSet infiniteRotateView(long time){
        AnimationSet nAnimationSet = new AnimationSet(true);
        RotateAnimation mRotateAnimation;
        // Rotates a full turn around the view's own centre; time is the length of one turn in
        // milliseconds.
        mRotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(time);
        nAnimationSet.addAnimation(mRotateAnimation);
        nAnimationSet.setRepeatMode(ScaleAnimation.REVERSE);
        // The set does not repeat its children, so the rotation itself repeats; the caller must
        // start the returned set on a view.
        mRotateAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        nAnimationSet.setFillAfter(false);
        return nAnimationSet;
    }

    public AnimationSet initRotateView(float startAngle, float endAngle, long time, int repeatCount, boolean fillAfter){
        AnimationSet nAnimationSet = new AnimationSet(true);
        RotateAnimation mRotateAnimation;
        // The angles are in degrees around the view's centre; repeatCount is applied to the
        // rotation, which the set does not repeat.
        mRotateAnimation = new RotateAnimation(startAngle, endAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(time);
        nAnimationSet.addAnimation(mRotateAnimation);
        mRotateAnimation.setRepeatCount(repeatCount);
        nAnimationSet.setFillAfter(fillAfter);
        return nAnimationSet;
    }

    /**
     * 设置view的透明度
     *
     * @param view  view
     * @param alpha alpha
     */
    public void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}

/*
 * Factory of view animations, each call building a new instance. Scale animations pulse a view
 * about a pivot. Translate animations all last lineTime, keep their end position with setFillAfter
 * and take a listener, so a caller can chain them into a path. translateAnimation1 moves down by
 * distanceY and translateAnimation2 starts at that same Y and moves sideways, while the remaining
 * variants hold one axis fixed and move the other.
 */
package com.fenlafen.locate.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    /**
     * Duration in ms shared by every translate animation, so chained segments move at the same
     * pace.
     */
    private static long lineTime = 800L;

    public static ScaleAnimation scaleAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.5f,
                1.0f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // Shrinks to half size about the view centre over 900 ms; with REVERSE and INFINITE it
        // grows back and repeats endlessly, one full pulse lasting 1800 ms.
        scaleAnimation.setDuration(900);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        return scaleAnimation;
    }

    public static ScaleAnimation scaleAnimation3() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.7f,
                1.0f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnimation.setDuration(400);
        // A repeat count of 1 with REVERSE plays the shrink to 70% once and the regrow once,
        // ending at full size after 800 ms.
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        return scaleAnimation;
    }

    public static ScaleAnimation scaleAnimation2() {
        // The pivot at 90% of width and height keeps the lower-right area nearly still while the
        // view shrinks to 90% and back, 1200 ms each way.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.9f,
                1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.9f
        );
        scaleAnimation.setDuration(1200);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        return scaleAnimation;
    }

    public static TranslateAnimation translateAnimation1(int distanceY, Animation.AnimationListener listener) {
        // Deltas are pixels relative to the view's laid-out position; fillAfter leaves it at (0,
        // distanceY) when done, where the listener can start the next step.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, distanceY);
        translateAnimation.setDuration(lineTime);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(listener);
        return translateAnimation;
    }


    public static TranslateAnimation translateAnimation2(int distanceX, int distanceY, Animation.AnimationListener listener) {
        // Y stays at distanceY throughout, matching where translateAnimation1 ends, so only X
        // moves from 0 to distanceX.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, distanceX, distanceY, distanceY);
        translateAnimation.setDuration(lineTime);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(listener);
        return translateAnimation;
    }

    public static TranslateAnimation translateAnimation3(int distanceX, int fromDistanceY, int distanceY, Animation.AnimationListener listener) {
        // X is held at distanceX while Y moves from fromDistanceY to distanceY;
        // translateAnimation5 builds the same animation.
        TranslateAnimation translateAnimation = new TranslateAnimation(distanceX, distanceX, fromDistanceY, distanceY);
        translateAnimation.setDuration(lineTime);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(listener);
        return translateAnimation;
    }

    public static TranslateAnimation translateAnimation4(int distanceX1, int distanceX2, int distanceY, Animation.AnimationListener listener) {
        // Holds Y at distanceY while X moves from distanceX1 to distanceX2, e.g. 100 to 0 moves
        // the view back left by 100 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(distanceX1, distanceX2, distanceY, distanceY);
        translateAnimation.setDuration(lineTime);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(listener);
        return translateAnimation;
    }

    public static TranslateAnimation translateAnimation5(int distanceX, int fromDistanceY, int distanceY, Animation.AnimationListener listener) {
        TranslateAnimation translateAnimation = new TranslateAnimation(distanceX, distanceX, fromDistanceY, distanceY);
        translateAnimation.setDuration(lineTime);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(listener);
        return translateAnimation;
    }

    public static RotateAnimation rotateAnimation() {
        // Turns 500 degrees, more than one full turn, about the point 30,30 px from the view's
        // top-left; without fillAfter the view returns to its start angle when the 2000 ms end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 500, 30, 30);
        rotateAnimation.setDuration(2000);
        return rotateAnimation;
    }
}

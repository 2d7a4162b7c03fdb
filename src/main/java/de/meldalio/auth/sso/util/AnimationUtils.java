package de.meldalio.auth.sso.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Animations of the sign-in views.
 */
public final class AnimationUtils {

    /** Endless turn of a view around its centre, once a second (the progress spinner). */
    public static final Animation ROTATE_ANIMATION = createRotateAnimation();

    private AnimationUtils() {
    }

    private static Animation createRotateAnimation() {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}

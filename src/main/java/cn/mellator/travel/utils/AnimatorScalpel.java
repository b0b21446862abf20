/*
 * Forces the global animator duration scale back to 1 so animations still play when developer
 * options turn them off. On Android O and later it returns early if animators are already enabled.
 * Otherwise it writes the hidden static field by reflection and then also calls the static setter.
 * Each attempt catches and logs its own failure, so the setter is still tried when the field write
 * fails.
 */
package cn.mellator.travel.utils;

import android.animation.ValueAnimator;
import android.os.Build;

import com.tencent.mars.xlog.DFLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Animation Scalpel. (动画手术刀)
 */
public final class AnimatorScalpel {

    private AnimatorScalpel() {}

    /**
     * Ignore animation off in developer options.
     */
    public static void ignoreAnimationOffInDeveloperOptions() {

        // areAnimatorsEnabled exists only from API 26, and the && short-circuits, so the SDK check
        // must come first to avoid calling it on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ValueAnimator.areAnimatorsEnabled()) {
            DFLog.d("ignoreAnimationOffInDeveloperOptions ValueAnimator areAnimatorsEnabled");
            return;
        }

        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            // The target is null because sDurationScale is static. A value of 1.0f means normal
            // speed.
            field.setFloat(null, 1.0f);
            DFLog.d("ignoreAnimationOffInDeveloperOptions modify sDurationScale field success.");
        } catch (Exception e) {
            DFLog.d("ignoreAnimationOffInDeveloperOptions modify sDurationScale field error.(%s)", e.getMessage());
        }

        try {
            Method method = ValueAnimator.class.getMethod("setDurationScale", float.class);
            method.setAccessible(true);
            // The int 1 is boxed, and Method.invoke unboxes and widens it to the float parameter.
            // The target is null because the method is static.
            method.invoke(null, 1);
            DFLog.d("ignoreAnimationOffInDeveloperOptions modify setDurationScale field success.");
        } catch (Exception e) {
            DFLog.d("ignoreAnimationOffInDeveloperOptions call setDurationScale method error.(%s)", e.getMessage());
        }
    }
}

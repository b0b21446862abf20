/*
 * Defines a hook that takes over ad clicks for the interaction modes it lists, reports whether it
 * handled a click, and decides whether an unhandled click still falls through to normal handling.
 */
package com.quamedex.bases.ad;

import android.content.Context;

public interface AdvClickHandleInterceptor {

    /**
     * 需要拦截处理的跳转类型。
     *
     * @see com.quamedex.bases.ad.Advert#getInteractiveMode()
     */
    String[] intercepts();

    /**
     * 拦截点击事件，进行自定义处理。
     *
     * @return 若点击事件被拦截并处理，返回true，否则返回false
     */
    boolean onClickHandle(Context context, AdMgr admgr, Advert advert, AdvClickStatistician statistician, JumpOptions options);

    /**
     * {@link #onClickHandle}拦截点击事件，返回false，若此方法返回true，仍旧会继续处理点击事件。
     */
    boolean continueHandleIfInterceptFail();
}

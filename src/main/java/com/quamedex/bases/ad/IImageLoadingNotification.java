package com.quamedex.bases.ad;

import android.graphics.drawable.Drawable;

/**
 * 图片加载完成
 */
interface IImageLoadingNotification {
    /**
     * 图片加载完成回调
     * @param advert 广告信息
     * @param drawable 图片
     */
    void notify(Advert advert, Drawable drawable);
}

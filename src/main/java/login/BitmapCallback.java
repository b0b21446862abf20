/*
 * Passes a loaded advertisement bitmap to the presenter of the model that owns the AdvertCallback,
 * doing nothing when the view is null or when loading fails.
 */
package login;

import android.graphics.Bitmap;

import image.ImageLoader;

import ui.LoginPresenter;

public class BitmapCallback implements ImageLoader.ImageLoadListener {

    public final BaseLoginModel.AdvertCallback model;

    public BitmapCallback(BaseLoginModel.AdvertCallback model) {

        this.model = model;

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, boolean isFromMemoryCache) {

        LoginPresenter view = model.outer.view;
        if (view != null) {
            view.setMarketingImage(bitmap);
        }

    }

    @Override
    public void onError(Exception error) {

    }

}

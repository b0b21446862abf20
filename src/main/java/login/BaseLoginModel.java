/*
 * Holds the context, account client, an image loader and the current login type, and fetches a
 * marketing image for the presenter. loadAdvertisement asks the ad manager for the configured
 * space. AdvertCallback treats the first advert's content as an image URL and looks it up in the
 * memory cache, then the disk cache, and on a miss sends a GET request through the network client.
 * A bitmap found in either cache goes to BitmapCallback, which hands it to the view. Subclasses
 * supply the login type and the lifecycle hooks.
 */
package login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import account.client.AccountManagerHolder;

import ad.space.AdContent;

import com.quamedex.bases.ad.AdMgr;
import com.quamedex.bases.ad.Advert;

import app.http.Callback;

import image.DiskCache;
import image.ImageCache;
import image.ImageLoadTask;
import image.ImageLoader;
import image.ImageRequest;
import image.ImageResultCallback;

import app.log.LogUtils;

import app.network.NetworkClient;
import app.network.Request;

import ui.Lifecycle;
import ui.LoginPresenter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public abstract class BaseLoginModel<T extends LoginPresenter> implements Lifecycle {

    protected static final String TAG = "BaseLoginModel";

    /**
     * context
     */
    public Context context;

    /**
     * 自己的view引用
     */
    public T view;

    /**
     * loginClient
     */
    public LoginClient client;

    /**
     * 图片加载器
     */
    public ImageLoader imageLoader;

    /**
     * 登录方式
     */
    public int loginType;

    /**
     * Inner, not static, so it can read the enclosing model's view and imageLoader; its outer
     * field exposes that instance to BitmapCallback.
     */
    class AdvertCallback implements Callback<AdContent> {

        /**
         * 外部引用
         */
        final BaseLoginModel<T> outer = BaseLoginModel.this;

        @Override
        public void onFailure(Exception e) {
            // A failure only prints the trace and leaves the view untouched.
            e.printStackTrace();
        }

        @Override
        public void onSuccess(AdContent adContent) {

            LogUtils.debug(TAG, "advertisingSpace = %s", adContent);

            // 分发广告
            if (adContent != null) {

                List<Advert> adverts = adContent.adverts;

                LogUtils.debug(TAG, "getAdverts %s", adverts.size());

                // Only the first advert is used; an empty list ends here without touching the
                // view.
                if (adverts.size() > 0) {

                    // 获取一张图片
                    String url = adverts.get(0).content;

                    // 广告图片回调
                    BitmapCallback callback = new BitmapCallback(this);
                    // Nothing loads when the view is gone or the URL is empty.
                    if (view != null && !TextUtils.isEmpty(url)) {

                        ImageLoader loader = imageLoader;
                        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
                        // The lookup and request setup must start on the main thread; any other
                        // thread gets an IllegalStateException before any cache is touched.
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
                        }

                        // 缓存key：尺寸、缩放方式与地址拼接后取MD5
                        String cacheKey = new StringBuilder(url.length() + 12).append("#W").append(0).append("#H")
                                .append(0).append("#S").append(scaleType.ordinal()).append(url).toString();
                        // The string hashed here is "#W0#H0#S", the scale type's ordinal and the
                        // URL, so URL "a.png" gives "#W0#H0#S" + ordinal + "a.png". Width and
                        // height are fixed at 0 to match the ImageRequest below.
                        String key;
                        try {
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            key = new BigInteger(1, digest.digest(cacheKey.getBytes())).toString(16);
                            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a
                            // prints as 31 hex digits and gets one "0" prepended to reach 32.
                            if (key.length() % 2 != 0) {
                                key = "0" + key;
                            }
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                            // Without MD5, the unhashed composite string serves as the key.
                            key = cacheKey;
                        }

                        // 先查内存缓存，再查磁盘缓存
                        ImageCache cache = (ImageCache) loader.cache;
                        Bitmap bitmap;
                        if (!TextUtils.isEmpty(key)) {
                            // A memory hit is used at once; the disk cache is read only on a
                            // memory miss.
                            if (cache.memoryCache.get(key) != null) {
                                LogUtils.debug("BitmapCache", "\u5185\u5b58\u4e2d\u8bfb\u53d6\u56fe\u7247");
                                bitmap = cache.memoryCache.get(key);
                            } else {
                                try {
                                    DiskCache diskCache = cache.diskCache;
                                    if (diskCache != null && diskCache.get(key) != null) {
                                        DiskCache.Snapshot snapshot = cache.diskCache.get(key);
                                        if (snapshot != null) {
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            // Disk entries are decoded as RGB_565, two bytes per
                                            // pixel, which is the same config the network request
                                            // uses.
                                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                                            bitmap = BitmapFactory.decodeStream(snapshot.inputs[0], null, options);
                                            if (bitmap != null) {
                                                // Putting the decoded bitmap into memory lets the
                                                // next lookup for this key skip the disk.
                                                cache.memoryCache.put(key, bitmap);
                                            }
                                            LogUtils.debug("BitmapCache", "\u5b58\u50a8\u4e2d\u8bfb\u53d6\u56fe\u7247");
                                        } else {
                                            bitmap = null;
                                        }
                                    } else {
                                        bitmap = null;
                                    }
                                } catch (Throwable e) {
                                    // Any error while reading or decoding from disk counts as a
                                    // miss and falls through to a network request.
                                    e.printStackTrace();
                                    bitmap = null;
                                }
                            }
                        } else {
                            bitmap = null;
                        }

                        if (bitmap != null) {
                            // Both memory and disk hits report true as the second argument.
                            callback.onBitmapLoaded(bitmap, true);
                        } else {
                            // 缓存未命中，发起网络请求
                            ImageRequest imageRequest = new ImageRequest(url, 0, 0, scaleType, Bitmap.Config.RGB_565);
                            ImageResultCallback resultCallback = new ImageResultCallback(loader, key, callback);
                            ImageRequest.ErrorHandler errorHandler = imageRequest.new ErrorHandler(null);
                            Request.DefaultRequestBuilder builder = new Request.DefaultRequestBuilder();
                            ((Request) builder.request).method = "GET";
                            builder.setUrl(url);
                            // The parser and callback are set on the builder's underlying request
                            // before getRequest, so the submitted request carries the error
                            // handler and the ImageLoadTask.
                            Request pending = (Request) builder.request;
                            pending.parser = errorHandler;
                            pending.callback = new ImageLoadTask(imageRequest, resultCallback);
                            Request request = builder.getRequest();
                            // Submission goes to the shared NetworkClient instance, and this
                            // method returns without waiting for the result.
                            NetworkClient.SingletonHolder.instance.submitRequest(request);
                        }

                    }

                }

            }

        }

    }

    /**
     * The client is read from the account manager holder once, at construction.
     */
    public BaseLoginModel(Context context) {

        this.context = context;

        // 获取client
        this.client = AccountManagerHolder.getInstance().client;

        // Each model gets its own ImageLoader wrapping a new ImageCache built from this context.
        imageLoader = new ImageLoader(new ImageCache(context));

        // getLoginType runs from the base constructor, before subclass field initializers and
        // constructor bodies, so overrides must not rely on subclass state.
        loginType = getLoginType();

    }

    /**
     * 加载广告图片
     */
    public void loadAdvertisement() {

        AdMgr adMgr = AccountManagerHolder.getInstance().config.adMgr;
        // Without an ad manager no request is made, and the view never receives an image.
        if (adMgr != null) {

            // 广告space id
            String advertisingSpace = AccountManagerHolder.getInstance().config.asId;

            AdMgr.AdRequest.Builder builder = new AdMgr.AdRequest.Builder(advertisingSpace);
            builder.resultHandler = new AdvertCallback();
            builder.allowNetworkAccess = false;
            builder.setTag(TAG);

            // 发送请求
            builder.submit(adMgr);

        }

    }

    /**
     * 设置当前显示的是哪种登录方式
     */
    public void setCurrentLoginType(int loginType) {

        LogUtils.debug(TAG, "setCurrentLoginType %s", loginType);

        // This replaces the type set from getLoginType at construction; nothing else here reacts
        // to the change.
        this.loginType = loginType;

    }

    /**
     * 获得登录方式
     */
    public abstract int getLoginType();

    @Override
    public abstract void onLoginPage();

    /**
     * 停止登录
     */
    @Override
    public abstract void onLoginPageFinish();

    @Override
    public abstract void onDestroy();

}

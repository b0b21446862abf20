/*
 * Builds a single process-wide ad manager around AdMgr and exposes ad fetching and cancellation.
 * The constructor configures AdMgr with app credentials, content and statistics URLs, a
 * Glide-backed image loader, a GPS-based location source and a fixed channel. Callers get the
 * instance through getInstance and ask for an ad position with a getAdv overload. The resulting
 * AdvertisingSpace arrives on their AdvCallback, and cancel and cancelAll act on the same AdMgr.
 * Location and image work happen only inside the config's callbacks, when AdMgr calls them.
 */
package cn.mellator.travel.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import cn.mellator.travel.CarApplication;
import cn.mellator.travel.Constant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quamedex.bases.ad.AdMgr;
import com.quamedex.bases.ad.AdvertisingSpace;
import com.quamedex.bases.ad.IImageLoader;
import com.quamedex.bases.ad.LocationProvider;
import com.quamedex.bases.net.request.RequestCallback;
import com.quamedex.bases.utils.AppUtils;

import java.io.File;

public class AdvDataManager {

    public static final String CHANNEL_PUBLIC = "topway";
    public static final String AD_ID_DO_FUN_CAR = "D002";

    /**
     * Declared volatile so the unlocked read in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile AdvDataManager mInstance;
    private Context mContext;
    private AdMgr mAdMgr;
    /**
     * Bound to the main looper so GlideImageLoader.load can start Glide requests on the UI thread
     * whatever thread calls it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private AdvDataManager() {
        mContext = CarApplication.getAppContext();
        // AdMgr reads its settings by calling these overrides on the anonymous config.
        AdMgr.Config config = new AdMgr.Config() {
            @Override
            protected Pair<String, String> getAppSigInfo() {
                return new Pair<>(Constant.AdApi.ADV_APP_ID, Constant.AdApi.ADV_APP_SECRET);
            }

            @Override
            protected String adContentUrl() {
                return Constant.AdApi.AD_URL;
            }

            @Override
            protected String statisticsReportUrl() {
                return Constant.AdApi.AD_STATISTICS_URL;
            }

            @Override
            protected IImageLoader getImageLoader() {
                return new GlideImageLoader(mContext);
            }

            @Override
            protected LocationProvider getLocationProvider() {
                // The lambda calls getLastLocation each time it is invoked, so every lookup reads
                // the current last-known fix rather than one captured at construction.
                return () -> getLastLocation(mContext);
            }

            @Override
            protected String getChannelType() {
                return CHANNEL_PUBLIC;
            }
        };
        mAdMgr = new AdMgr(config);
    }

    public static AdvDataManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building a manager.
        if (mInstance == null) {
            synchronized (AdvDataManager.class) {
                if (mInstance == null) {
                    mInstance = new AdvDataManager();
                }
            }
        }
        return mInstance;
    }

    @SuppressLint("MissingPermission")
    public Location getLastLocation(Context context) {
        Location location = null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            // Returns early only when both permissions are missing; holding either one lets the
            // lookup continue.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null && (location.getLatitude() != 0 && location.getLongitude() != 0)) {
                return location;
            }
        }
        return null;
    }

    public AdMgr getAdMgr() {
        return mAdMgr;
    }

    /**
     * Uses a null request tag and does not wait for network availability.
     */
    public void getAdv(String adPos, AdvCallback callback) {
        getAdv(adPos, callback, null);
    }

    public void getAdv(String adPos, AdvCallback callback, String requestTag) {
        getAdv(adPos, false, callback, requestTag);
    }

    /**
     * requestTag goes to the request builder, and the same string can later be passed to cancel.
     */
    public void getAdv(String adPos, boolean waitingForNetworkAvailable, AdvCallback callback, String requestTag) {
        mAdMgr.getAdverts(new AdMgr.AdRequest.Builder(adPos).callback(new RequestCallback<AdvertisingSpace>() {

            @Override
            public void onSuccess(AdvertisingSpace result) {
                // A null callback is accepted; the result is then discarded.
                if (callback != null) {
                    callback.call(result);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are only printed, and the callback is not invoked on failure.
                e.printStackTrace();
            }
        }).requestTag(requestTag)
                .waitingForNetworkAvailable(waitingForNetworkAvailable)
        );
    }

    /**
     * Non-static inner class, so it can reach the outer mHandler.
     */
    class GlideImageLoader implements IImageLoader {

        private Context mContext;

        public GlideImageLoader(Context context) {
            this.mContext = context;
        }

        @Override
        public void load(AdMgr.ImageDrawableRequest request) {
            // Glide's into() must be called on the main thread, hence the post to the main looper.
            mHandler.post(() -> {
                Glide.with(mContext).load(request.url()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        request.loadFinish(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load still completes the request, handing it null instead of a
                        // drawable.
                        request.loadFinish(null);
                    }
                });
            });
        }

        @Override
        public void download(AdMgr.ImageDownloadRequest request) {
            // Fetches the image as a File through Glide with the application context, and passes
            // that file to the request once it is ready.
            Glide.with(AppUtils.getApplication()).asFile().load(request.url()).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                    request.loadFinish(resource);
                }
            });
        }
    }

    public void cancel(String requestTag) {
        mAdMgr.cancel(requestTag);
    }

    public void cancelAll() {
        mAdMgr.cancelAll();
    }

    /**
     * Receives the AdvertisingSpace from a successful getAdv call; it runs on whatever thread
     * AdMgr delivers onSuccess.
     */
    public interface AdvCallback {
        void call(AdvertisingSpace result);
    }
}

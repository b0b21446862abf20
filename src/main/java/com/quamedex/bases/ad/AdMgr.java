/*
 * Fetches ad slots over HTTP and routes each result back to its request. A request enters through
 * getAdverts or Builder.submit, joins requests and runs as an AdRequestThread on a two-thread pool
 * or a caller-chosen runner. The thread waits for a network if asked, sends a signed URL, stores
 * an answer that parses in the AdCache and passes the parsed content on; ResultDelivery posts
 * content to the main thread and drops the request. Cancelling clears a request's callback under
 * that request's lock, the same lock delivery reads it under. The static context must be set
 * before the first submit, and lifecycleCallbacks must be registered for activity tracking and
 * hooks to work.
 */
package com.quamedex.bases.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quamedex.bases.utils.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.space.AdContent;
import app.http.Callback;
import app.stats.AdUrls;
import app.travel.util.ConfigPrefs;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

/**
 * The ad SDK's centre: holds the application context the app hands in, tracks the resumed
 * activity through the lifecycle callbacks the app registers, and fetches the ads of a slot,
 * keeping each slot's last answer for when the network fails. Results reach the callbacks on the
 * main thread.
 */
public final class AdMgr {

    /**
     * Set by the app before the first submit: submit reads its cache directory, and
     * Device.isActivated and the Glide loader use it too; left null, the first submit throws
     * NullPointerException.
     */
    public static Context context;

    /**
     * Weak, so the tracked activity can still be garbage-collected; get() then returns null, the
     * same as no record.
     */
    private static WeakReference<Activity> currentResumedActivity;

    /**
     * Every add and every walk of this list holds the list's own lock.
     */
    private static final List<ActivityCreatedMonitor> createdMonitors = new ArrayList<>();

    private static AdMgr defaultMgr;

    /**
     * Has effect only once the app registers it with registerActivityLifecycleCallbacks; only the
     * created, resumed and paused events do anything.
     */
    public static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    synchronized (createdMonitors) {
                        Iterator<ActivityCreatedMonitor> iterator = createdMonitors.iterator();
                        while (iterator.hasNext()) {
                            ActivityCreatedMonitor monitor = iterator.next();
                            // Matches by canonical class name, so every monitor targeting this
                            // class fires in one pass, and each is removed before it is called so
                            // it never fires again. A monitor must not register another from
                            // onTargetCreated: the lock is reentrant, so the add goes through and
                            // the next iterator step throws ConcurrentModificationException.
                            if (TextUtils.equals(monitor.target(), activity.getClass().getCanonicalName())) {
                                iterator.remove();
                                monitor.onTargetCreated(activity);
                            }
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // The latest resume always replaces the record, whichever activity held it
                    // before.
                    currentResumedActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Clears only if the paused activity is the recorded one, so a pause arriving
                    // after another activity has already resumed leaves the newer record intact.
                    if (getCurrentResumedActivity() == activity) {
                        currentResumedActivity = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    /**
     * Read by AdRequestThread.fetch for the URL, signature, channel and location of every request.
     */
    final Config config;

    /**
     * Requests waiting for their result; a request leaves when its result is delivered or it is
     * cancelled.
     */
    public final Collection<AdRequest> requests = new ConcurrentLinkedQueue<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Two threads: a request waiting for a network holds one while it sleeps, so two such requests
     * stall every later request on this pool.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Created lazily in submit, under this manager's lock, in the ad_cache folder of the context's
     * cache directory.
     */
    private AdCache cache;

    public AdMgr(Config config) {
        this.config = config;
    }

    /**
     * Null when no activity is resumed or the recorded one has been collected.
     */
    public static Activity getCurrentResumedActivity() {
        return currentResumedActivity == null ? null : currentResumedActivity.get();
    }

    /**
     * The monitor is called once, for the first created activity of its target class.
     */
    public static void hookActivityCreatedOnlyOnce(ActivityCreatedMonitor monitor) {
        synchronized (createdMonitors) {
            createdMonitors.add(monitor);
        }
    }

    /**
     * The manager of requests submitted without one, on the app's ad endpoints.
     */
    static synchronized AdMgr getDefault() {
        // The first call builds the manager and every later call returns that same instance; the
        // class lock keeps two threads from building two.
        if (defaultMgr == null) {
            defaultMgr = new AdMgr(new Config() {
                @Override
                protected Pair<String, String> getAppSigInfo() {
                    // The first value is sent in the URL as appKey; the second only enters the
                    // signature hash.
                    return new Pair<>(AdUrls.appKey, AdUrls.appSecret);
                }

                @Override
                protected String adContentUrl() {
                    return AdUrls.advertisementListUrl;
                }

                @Override
                protected String statisticsReportUrl() {
                    return AdUrls.uploadDateLogsUrl;
                }

                @Override
                protected IImageLoader getImageLoader() {
                    return new GlideImageLoader();
                }

                @Override
                protected LocationProvider getLocationProvider() {
                    // No location provider, so fetch adds no lat and lng to this manager's URLs.
                    return null;
                }

                @Override
                protected String getChannelType() {
                    return "topway";
                }
            });
        }
        return defaultMgr;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Always runs on this manager's own pool; unlike Builder.submit, nothing here picks another
     * manager or runner.
     */
    public void getAdverts(AdRequest.Builder builder) {
        submit(builder.build(), executor);
    }

    void submit(AdRequest request, Executor runner) {
        synchronized (this) {
            // Synchronized so concurrent first submits create a single cache; each AdRequestThread
            // copies this field when constructed, so it must be set before the task object is made
            // below.
            if (cache == null) {
                cache = new AdCache(new File(context.getCacheDir(), "ad_cache"));
            }
        }
        // Added before the task runs because the network-wait loop treats absence from requests as
        // cancellation; adding afterwards could let a fast thread return at once.
        requests.add(request);
        runner.execute(new AdRequestThread(request));
    }

    /**
     * Cancels the requests with this tag: their callbacks are dropped, so nothing is delivered.
     */
    public void cancel(String tag) {
        // The queue's iterator tolerates concurrent changes, so removing during the walk is
        // allowed. A request already fetching still runs to the end with its result dropped; one
        // waiting for a network stops at its next check. A null tag matches only requests whose
        // tag is null.
        Iterator<AdRequest> iterator = requests.iterator();
        while (iterator.hasNext()) {
            AdRequest request = iterator.next();
            if (TextUtils.equals(tag, request.tag)) {
                // Same lock ResultDelivery.run reads the callback under, so each delivery sees the
                // callback either before or after this clear.
                synchronized (request) {
                    request.callback = null;
                }
                iterator.remove();
            }
        }
    }

    /**
     * Same as cancel, but for every request regardless of tag.
     */
    public void cancelAll() {
        Iterator<AdRequest> iterator = requests.iterator();
        while (iterator.hasNext()) {
            AdRequest request = iterator.next();
            synchronized (request) {
                request.callback = null;
            }
            iterator.remove();
        }
    }

    /**
     * The app's settings for its ad endpoints, signature, images, location and channel.
     */
    public abstract static class Config {

        /**
         * One Device per Config; its answer comes from the preferences, not from fields of the
         * object.
         */
        public final Device device = new Device();

        protected abstract Pair<String, String> getAppSigInfo();

        protected abstract String adContentUrl();

        protected abstract String statisticsReportUrl();

        protected abstract IImageLoader getImageLoader();

        protected abstract LocationProvider getLocationProvider();

        protected abstract String getChannelType();
    }

    /**
     * The head unit: activated once the activation time has been stored.
     */
    public static class Device {
        public boolean isActivated() {
            // A stored time of 0, or no stored value at all, counts as not activated.
            return ConfigPrefs.getLong(context, "ActivateTime", 0) != 0;
        }
    }

    public abstract static class BaseAdRequest {
    }

    public static class ImagePreloadRequest extends BaseAdRequest {
    }

    public interface ImageDrawableRequest {
        int width();

        int height();

        String url();

        void loadFinish(Drawable drawable);
    }

    public interface ImageDownloadRequest {
        String url();

        void loadFinish(File file);
    }

    public interface ActivityCreatedMonitor {
        String target();

        void onTargetCreated(Activity activity);
    }

    public static class AdRequest extends BaseAdRequest {
        public final String asId;
        public final String tag;
        /**
         * Not final so cancel can null it; reads and writes go through synchronized on the
         * request.
         */
        public Callback callback;
        public final boolean waitForNetwork;

        AdRequest(Builder builder) {
            asId = builder.asId;
            tag = builder.tag;
            // callback wins over resultHandler when both are set; with neither, the request still
            // runs but has nothing to deliver to.
            callback = builder.callback != null ? builder.callback : builder.resultHandler;
            // Either flag makes the request wait for a network.
            waitForNetwork = builder.waitForNetwork || builder.allowNetworkAccess;
        }

        public static class Builder {
            final String asId;
            String tag;
            public Callback callback;
            public Callback resultHandler;
            /**
             * When true, the request waits until a network is connected before it is sent.
             */
            public boolean waitForNetwork;
            public boolean allowNetworkAccess;

            public Builder(String asId) {
                this.asId = asId;
            }

            public Builder setTag(String tag) {
                this.tag = tag;
                return this;
            }

            public AdRequest build() {
                return new AdRequest(this);
            }

            /**
             * Sends the request through the given manager, or the default one; an executor or a
             * coroutine scope given instead runs the request.
             */
            public void submit(Object executor) {
                // Routing by argument type: an AdMgr sends through that manager and its pool; an
                // Executor or CoroutineScope runs on the default manager with the given runner;
                // anything else, null included, uses the default manager and its pool.
                AdMgr manager = executor instanceof AdMgr ? (AdMgr) executor : getDefault();
                Executor runner = manager.executor;
                if (executor instanceof Executor) {
                    runner = (Executor) executor;
                } else if (executor instanceof CoroutineScope) {
                    // Each command becomes a coroutine on the IO dispatcher in the given scope; if
                    // the scope is already cancelled the block never runs, and the request stays
                    // in requests unfetched.
                    runner = command -> BuildersKt.launch((CoroutineScope) executor, Dispatchers.getIO(),
                            CoroutineStart.DEFAULT, (scope, continuation) -> {
                                command.run();
                                return Unit.INSTANCE;
                            });
                }
                manager.submit(build(), runner);
            }
        }
    }

    /**
     * Fetches one request's slot, keeps the raw answer in the cache and hands the result to
     * {@link AdFetchCallback}.
     */
    public class AdRequestThread implements Runnable {
        /**
         * Snapshot of the manager's cache taken when the task is built; submit sets it beforehand.
         */
        public final AdCache cache = AdMgr.this.cache;
        public final AdMgr outer = AdMgr.this;
        private final AdRequest request;

        AdRequestThread(AdRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            // Built before the try so the success path and every failure path report through it.
            AdFetchCallback callback = new AdFetchCallback(this, request, request.asId);
            try {
                // Polls every 2 seconds: offline at 0, 2 and 4 s and online at 6 s means the fetch
                // starts after about 6 s. A request no longer in requests was cancelled, so the
                // task returns without reporting. An interrupted sleep lands in the catch as a
                // failure.
                while (request.waitForNetwork && !NetworkUtil.isNetworkAvailable(context)) {
                    if (!requests.contains(request)) {
                        return;
                    }
                    Thread.sleep(2000);
                }
                HttpResult.Response response = fetch();
                JSONObject json = AdParser.parseJson(response.data, response.headers);
                // A null parse result becomes an IOException here, so the cache below is written
                // only with answers that parsed.
                if (json == null) {
                    throw new IOException("bad ad answer for " + request.asId);
                }
                // Stored before delivery, keyed by slot id, replacing that slot's earlier answer.
                cache.put(request.asId, response);
                callback.onSuccess(AdParser.parseAdBody(outer, request.asId, "network", json));
            } catch (Exception e) {
                // Network errors, non-200 codes, timeouts, bad answers and parser exceptions all
                // end here.
                callback.onFailure(e);
            }
        }

        private HttpResult.Response fetch() throws Exception {
            // The sign is the lowercase hex MD5 of appKey, slot id, millisecond timestamp and
            // secret joined without separators; for key k, slot a, timestamp 1000 and secret s it
            // hashes ka1000s. The timestamp and hex digest need no URL encoding; a null key, slot
            // id or channel makes encode throw, which reports a failure.
            Pair<String, String> sig = config.getAppSigInfo();
            String timestamp = String.valueOf(System.currentTimeMillis());
            StringBuilder url = new StringBuilder(config.adContentUrl())
                    .append("?asId=").append(URLEncoder.encode(request.asId, "UTF-8"))
                    .append("&appKey=").append(URLEncoder.encode(sig.first, "UTF-8"))
                    .append("&channel=").append(URLEncoder.encode(config.getChannelType(), "UTF-8"))
                    .append("&timestamp=").append(timestamp)
                    .append("&sign=").append(md5(sig.first + request.asId + timestamp + sig.second));
            // Latitude and longitude are appended only when both a provider and a location exist.
            LocationProvider locationProvider = config.getLocationProvider();
            android.location.Location location = locationProvider == null ? null : locationProvider.getLocation();
            if (location != null) {
                url.append("&lat=").append(location.getLatitude()).append("&lng=").append(location.getLongitude());
            }
            // openConnection does not connect yet; getResponseCode below does, after the 10-second
            // connect and read timeouts are set.
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                // Only 200 passes; other 2xx codes such as 204 fail too.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("ad request " + request.asId + " answered " + code);
                }
                HttpResult.Response response = new HttpResult.Response();
                Map<String, String> headers = new HashMap<>();
                // Skips the null key HttpURLConnection uses for the status line, and keeps only
                // the first value of a repeated header.
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                response.headers = headers;
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Copies the body in 4096-byte chunks until read returns -1.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    response.data = out.toByteArray();
                }
                return response;
            } finally {
                // Runs on every path, the non-200 throw included.
                connection.disconnect();
            }
        }
    }

    /**
     * Two lowercase hex digits per byte, so the result is always 32 characters; %02x formats a
     * negative byte as its unsigned value, for example -1 as ff.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Hands a result to its request's callback on the main thread, unless the request was
     * cancelled meanwhile.
     */
    public class ResultDelivery implements Runnable {
        private final AdRequest request;
        private final AdContent content;

        public ResultDelivery(AdRequest request, AdContent content) {
            this.request = request;
            this.content = content;
        }

        /**
         * Returns at once; run executes later on the main looper.
         */
        public void deliver() {
            mainHandler.post(this);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            Callback callback;
            // Read under the request's lock to pair with cancel: a cancel before this point yields
            // null and nothing is delivered.
            synchronized (request) {
                callback = request.callback;
            }
            // Removed on every delivery, whether or not a callback is left.
            requests.remove(request);
            if (callback != null) {
                // Callback is a raw type, hence the unchecked suppression; the content goes to
                // onSuccess as is.
                callback.onSuccess(content);
            }
        }
    }

    /**
     * Loads ad images with Glide on the main thread.
     */
    static class GlideImageLoader implements IImageLoader {

        @Override
        public void download(ImageDownloadRequest request) {
            // Posted so the Glide request is issued from the main thread. No onLoadFailed is
            // overridden here, so a failed download never calls loadFinish.
            new Handler(Looper.getMainLooper()).post(() -> Glide.with(context).asFile().load(request.url())
                    .into(new CustomTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            request.loadFinish(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    }));
        }

        @Override
        public void load(ImageDrawableRequest request) {
            // On failure loadFinish receives null, so callers must accept a null drawable.
            new Handler(Looper.getMainLooper()).post(() -> Glide.with(context).load(request.url())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            request.loadFinish(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            request.loadFinish(null);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    }));
        }
    }
}

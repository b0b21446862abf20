/*
 * Wraps one shared Volley RequestQueue that caches responses on disk under
 * FileUtil.SDCardRoot/volley, runs three network threads and hands results to a handler on the
 * main looper through AgileExecutorDelivery. The GET, form POST, multipart and JSON POST helpers
 * all feed that queue and report through HttpCallback: a body that parses as a JSON object goes to
 * onSuccess, while network errors and unparseable bodies go to onFail. Image requests share the
 * same queue through DiskCacheImageLoader and the in-memory BitmapCache, and fall back to the disk
 * copy when the network fails. Callers must obtain the object through getInstance, and a request
 * can later be cancelled only if it was given a tag or matches a RequestFilter.
 */
package cn.mellator.travel.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.mellator.travel.bean.FileEntity;
import com.tencent.mars.xlog.DFLog;
import cn.mellator.travel.utils.FileUtil;
import cn.mellator.travel.utils.URLEncoderURI;
import cn.mellator.travel.view.AutoFitNetworkImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的Volley管理
 *
 */
public class HttpManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed manager, not a half-built one.
     */
    private static volatile HttpManager mInstance;
    private RequestQueue mRequestQueue;
    /**
     * In-memory image cache handed to the image loader; clearImageCache empties it but leaves the
     * disk cache alone.
     */
    private final BitmapCache mBitmapCache;
    private Context mContext;

    private DiskCacheImageLoader mImageLoader;


    /**
     * Lazily builds the single manager; only the context passed on the very first call is used,
     * and later calls ignore their argument.
     */
    public static HttpManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                // Checked again under the lock so two threads that both saw null cannot each build
                // a queue.
                if (mInstance == null) {
                    mInstance = new HttpManager(context);

                }
            }
        }
        return mInstance;
    }


    /**
     * The queue has to exist before the image loader is built, because the loader is given it
     * here.
     */
    private HttpManager(Context context) {
        mRequestQueue = newRequestQueue();
        mBitmapCache = new BitmapCache(context);
        mImageLoader = new DiskCacheImageLoader(mRequestQueue, mBitmapCache);
    }

    private RequestQueue newRequestQueue() {
        File cacheDir = new File(FileUtil.SDCardRoot, "volley");
        final DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir);
        // Network layer that, on any failure of a DiskCacheImageRequest, rebuilds a response from
        // the disk entry's bytes and headers so images still show offline; other requests, and
        // images with no disk entry, rethrow the original error.
        BasicNetwork network = new BasicNetwork(new HurlStack()) {
            @Override
            public NetworkResponse performRequest(Request<?> request) throws VolleyError {
                try {
                    NetworkResponse response = super.performRequest(request);
                    return response;
                } catch (Exception exception) {
                    // 网络失败时图片请求回退到磁盘缓存
                    if (request instanceof DiskCacheImageRequest) {
                        Cache.Entry entry = diskBasedCache.get(request.getCacheKey());
                        if (DFLog.DEBUG) {
                            DFLog.e(" 图片缓存 ：entry = " + entry);
                        }
                        if (entry != null) {
                            NetworkResponse networkResponse = new NetworkResponse(entry.data, entry.responseHeaders);
                            return networkResponse;
                        }
                    }
                    throw exception;
                }
            }
        };

        // Three network dispatcher threads; the delivery posts results through a handler on the
        // main looper.
        RequestQueue requestQueue = new RequestQueue(diskBasedCache, network, 3,
                new AgileExecutorDelivery(new Handler(Looper.getMainLooper())));
        // Nothing added to the queue is processed until it is started.
        requestQueue.start();
        return requestQueue;
    }

    public DiskCacheImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void doRequest(Request<?> request) {
        mRequestQueue.add(request);
    }

    /**
     * Sets the placeholder and error drawables first, then an encoded URL; an empty URL is passed
     * as null, and if encoding throws, the trace is printed and no URL is set on the view.
     */
    public void loadImage(String url, int placeDrawableRes, int errorImageResId, AutoFitNetworkImageView imageView) {
        imageView.setDefaultImageResId(placeDrawableRes);
        imageView.setErrorImageResId(errorImageResId);
        try {
            url = TextUtils.isEmpty(url) ? null : URLEncoderURI.encode(url, "UTF-8");
            imageView.setImageUrl(url, mImageLoader);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onSuccess receives the parsed JSON body; onFail receives either the VolleyError or the
     * JSONException from parsing.
     */
    public interface HttpCallback {

        public void onSuccess(JSONObject jsonObject);


        public void onFail(Exception e);

    }

    /**
     * Defaults to no tag and NORMAL priority.
     */
    public Request doGet(final String url, final HttpCallback callBack) {
        return doGet(url, callBack, null, Request.Priority.NORMAL);
    }

    public Request doGet(final String url, final HttpCallback callBack, Object tag) {
        return doGet(url, callBack, tag, Request.Priority.NORMAL);
    }

    /**
     * Builds a StringRequest (Volley's default method is GET) with fixed headers and the given
     * priority, queues it and returns it so the caller can cancel it directly.
     */
    public Request doGet(final String url, final HttpCallback callBack, Object tag, final Request.Priority priority) {
        DFLog.d("HttpManager", "get url %s", url);
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onFail(volleyError);
            }
        };
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body that is not a JSON object ends in onFail rather than onSuccess.
                try {
                    JSONObject jb = new JSONObject(response);
                    callBack.onSuccess(jb);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail(e);
                }
            }
        }, errorListener) {
            // These headers replace Volley's defaults for every GET sent here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Charset", "UTF-8");
                params.put("Content-Type", "application/json");
                params.put("Origin-Flag", "car");
                return params;
            }

            // Priority decides the order in which pending requests leave the queue.
            @Override
            public Priority getPriority() {
                return priority;
            }
        };
        // Untagged requests cannot be reached later by cancelRequest(tag).
        if (tag != null) {
            request.setTag(tag);
        }
        mRequestQueue.add(request);
        return request;
    }

    /**
     * post请求
     */
    public void doPost(String url, final Map parmas, final HttpCallback callback) {
        doPost(null, url, parmas, callback);
    }

    /**
     * Sends the map through getParams as a POST and asks AgileStringRequest to deliver errors on
     * the UI thread; the callback may be null, in which case results are dropped.
     */
    public void doPost(String tag, String url, final Map parmas, final HttpCallback callback) {

        AgileStringRequest stringRequest = new AgileStringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (callback != null) {
                            try {
                                callback.onSuccess(new JSONObject(response));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFail(e);
                            }
                        }
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                }) {
            // The caller's map is returned unchanged, so it must hold only String keys and values.
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Charset", "UTF-8");
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                byte[] body = super.getBody();
                // Logs the encoded body only in debug builds.
                if (DFLog.DEBUG) {
                    DFLog.e(" body : " + new String(body));
                }
                return body;
            }
        };
        stringRequest.enablePostErrorOnUIThread(true);
        stringRequest.setTag(tag);
        // Each request gets its own policy object, because a policy tracks per-request timeout and
        // retry state.
        stringRequest.setRetryPolicy(getRetryPolicy());
        mRequestQueue.add(stringRequest);
    }

    /**
     * Queues a MultipartRequest for the file and params, sending only the Origin-Flag header and
     * logging the body built by the superclass.
     */
    public void uploadFile(final String url, final Map params, final FileEntity file, final HttpCallback callback) {
        MultipartRequest request = new MultipartRequest(url, params, file, callback) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Origin-Flag", "car");
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                DFLog.d("body", "url %s body : %s", url, new String(super.getBody()));
                return super.getBody();
            }
        };
        request.setRetryPolicy(getRetryPolicy());
        getRequestQueue().add(request);
    }

    /**
     * Defaults to no tag and delivery on the UI thread.
     */
    public void doJson(final String url, final Map parmas, final HttpCallback httpCallback) {
        doJson(url, parmas, httpCallback, null);
    }

    public void doJson(final String url, final Map parmas, final HttpCallback httpCallback, Object tag) {
        doJson(url, parmas, httpCallback, tag, true);
    }

    /**
     * Turns the parameter map into a JSON body for a POST through CacheJsonObjectRequest;
     * isUIThread is passed on to enablePostResponseOnUIThread.
     */
    public void doJson(final String url, final Map parmas, final HttpCallback httpCallback, Object tag, boolean isUIThread) {
        JSONObject jsonObject = new JSONObject(parmas);
        CacheJsonObjectRequest request = new CacheJsonObjectRequest(Request.Method.POST, url, jsonObject, httpCallback) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Origin-Flag", "car");
                return params;
            }

        };
        request.setRetryPolicy(getRetryPolicy());
        if (tag != null) {
            request.setTag(tag);
        }
        request.enablePostResponseOnUIThread(isUIThread);
        getRequestQueue().add(request);
    }

    /**
     * Synchronous variant: the future serves as both listener and error listener, so the caller
     * blocks on get(), which returns the JSONObject or throws an ExecutionException wrapping the
     * VolleyError.
     */
    public RequestFuture<JSONObject> getJSONObjectRequestFuture(final String url, final Map<String, String> parmas) {
        JSONObject jsonObject = new JSONObject(parmas);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        CacheJsonObjectRequest request = new CacheJsonObjectRequest(Request.Method.POST, url, jsonObject, future, future) {
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        request.setRetryPolicy(getRetryPolicy());
        mRequestQueue.add(request);
        return future;
    }

    /**
     * A 6000 ms timeout with zero retries, so a slow request fails once after six seconds; with no
     * retries the backoff multiplier never applies.
     */
    private static DefaultRetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(
                6000, //默认超时
                0, // 超时失败后重连次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }


    /**
     * Volley matches tags by identity, so the same tag object given at request time must be passed
     * here.
     */
    public void cancelRequest(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    public void cancelRequest(RequestQueue.RequestFilter filter) {
        mRequestQueue.cancelAll(filter);
    }

    public void clearImageCache() {
        mBitmapCache.evictAll();
    }

    /**
     * Builds a 32-character uppercase hex MD5 of the URL followed by each key=value pair with no
     * separators, for example url "a" and {k: v} hashes "ak=v"; pair order follows the map's
     * iteration order, and on any exception the uppercased URL is returned.
     */
    public static String createKey(String url, Map<String, String> params) {
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            // 计算后获得字节数组
            byte[] bs = messageDigest.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(url);
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    sb.append(param.getKey());
                    sb.append("=");
                    sb.append(param.getValue());
                }
            }
            bs = messageDigest.digest(sb.toString().getBytes("UTF-8"));
            StringBuffer sp = new StringBuffer();
            for (byte b : bs) {
                // Masking turns the signed byte into 0 to 255, so -1 becomes "ff"; single digits
                // such as "a" are padded to "0a".
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sp.append("0");
                }
                sp.append(hex);
            }
            return sp.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url.toUpperCase();
    }

    public void loadImage(String url, AutoFitNetworkImageView imageView) {
    }
}

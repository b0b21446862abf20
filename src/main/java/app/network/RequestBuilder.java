/*
 * Fluent builder that creates its target object in the constructor and lets the setters fill it in
 * before getRequest or getUploadRequest hands it out. Subclasses decide which object is built
 * through the two factory methods.
 */
package app.network;

import android.text.TextUtils;

public abstract class RequestBuilder {

    /**
     * Holds either a Request or an app.http.Request. Each setter casts to one of them, so calling
     * a setter meant for the other kind throws ClassCastException.
     */
    public Object request;

    // Type 1 builds an upload request, any other type a plain request.
    public RequestBuilder(int type) {
        // The factory runs from the superclass constructor, before a subclass's own fields are
        // initialised, so implementations must not rely on those fields.
        if (type != 1) {
            this.request = createRequest();
            return;
        }
        this.request = createUploadRequest();
    }

    /**
     * Rejects a null or empty URL with IllegalArgumentException; all other fields are returned as
     * set.
     */
    public Request getRequest() {
        if (TextUtils.isEmpty(((Request) this.request).url)) {
            throw new IllegalArgumentException("url must be not empty.");
        }
        return ((Request) this.request);
    }

    public app.http.Request getUploadRequest() {
        if (TextUtils.isEmpty(((app.http.Request) this.request).url)) {
            throw new IllegalArgumentException("url must be not empty.");
        }
        return ((app.http.Request) this.request);
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public RequestBuilder setUrl(String url) {
        ((Request) this.request).url = url;
        return this;
    }

    /** Marks the request as one to be signed. */
    public RequestBuilder setSign(boolean sign) {
        ((Request) this.request).sign = sign;
        return this;
    }

    public RequestBuilder setUploadUrl(String uploadUrl) {
        ((app.http.Request) this.request).url = uploadUrl;
        return this;
    }

    public RequestBuilder setCacheable(boolean cacheable) {
        ((Request) this.request).cacheable = cacheable;
        return this;
    }

    public RequestBuilder setUploadFlag(boolean uploadFlag) {
        ((app.http.Request) this.request).callbackOnMainThread = uploadFlag;
        return this;
    }

    public RequestBuilder setMethod(String method) {
        ((app.http.Request) this.request).method = method;
        return this;
    }

    public RequestBuilder setPriority(int priority) {
        ((app.http.Request) this.request).priority = priority;
        return this;
    }

    public RequestBuilder setCallback(app.http.Callback callback) {
        ((app.http.Request) this.request).callback = callback;
        return this;
    }

    public abstract Request createRequest();
    public abstract app.http.Request createUploadRequest();
}

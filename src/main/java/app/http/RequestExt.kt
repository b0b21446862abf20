package app.http

/** A GET request to url, filled by the chain below and handed to HttpRequestManager by upload(). */
class GetRequestBuilder(url: String) : Request.RequestFactory() {
    /**
     * Casts the factory's request; throws ClassCastException if it is not an app.http.Request.
     */
    private val httpRequest: Request
        get() = request as Request

    init {
        setUploadUrl(url)
    }

    override fun setPriority(priority: Int) = apply { httpRequest.priority = priority }

    fun setRequestOption(option: RequestOption) = apply { httpRequest.option = option }

    override fun setUploadFlag(uploadFlag: Boolean) = apply { super.setUploadFlag(uploadFlag) }

    override fun setCallback(callback: Callback<*>) = apply { httpRequest.callback = callback }
}

/**
 * Starts a chain, for example url.get().setCallback(cb).upload().
 */
fun String.get() = GetRequestBuilder(this)

/**
 * Each call reads uploadRequest afresh and hands it to the shared manager.
 */
fun GetRequestBuilder.upload() = HttpRequestManager.SingletonHolder.instance.execute(uploadRequest)

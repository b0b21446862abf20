package app.http;

/**
 * 请求执行者
 */
public interface RequestExecutor {

    /**
     * 开始请求，真正执行请求的地方
     *
     * @param request 具体的请求
     */
    void execute(Request request);

    /**
     * 取消请求
     *
     * @param filter 若是一个接口中要取消的请求过滤，通过此位来取消请求
     */
    void cancel(Request.Filter filter);

}

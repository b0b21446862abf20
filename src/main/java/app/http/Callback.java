package app.http;

/**
 * 请求回调接口，有 {@link Callback#onSuccess(Object)} 和 {@link Callback#onFailure(Exception)}
 *
 * @param <T> 回调结果的类型
 */
public interface Callback<T> {

    /**
     * 请求结果回调
     *
     * @param result 返回的结果
     */
    void onSuccess(T result);

    /**
     * 当错误发生时，执行的回调
     *
     * @param e 当发生错误时的异常
     */
    void onFailure(Exception e);

}

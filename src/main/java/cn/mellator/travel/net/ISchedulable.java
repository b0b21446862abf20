/*
 * Reports whether a request's response and error go to the UI thread.
 */
package cn.mellator.travel.net;

/**
 * 为了在调用post时使消息异步到主线程
 */
public interface ISchedulable {
    public boolean postResponseToUIThread();
    public boolean postErrorToUIThread();
}

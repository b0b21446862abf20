/*
 * Wraps a TWUtil object that is built by reflection from android.tw.john.TWUtil and exposed
 * through jOOR's `as()` proxy as a TwUtil, or a do-nothing TwUtil when that class cannot be loaded
 * or created. open() records its result in mOpenResult and calls start() only when that result
 * equals OPEN_SUCCESS. After that, the write, handler and event methods check valid() and do
 * nothing when it is false, returning ILLEGAL or null where they return a value. stop() and
 * close() forward without that check.
 */
package com.quamedex.bases.system.tw;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;

import org.joor.Reflect;
import org.joor.ReflectException;

import app.log.LogUtils;

public class TWUtilWrapper {

    public static final int REQUEST_SOURCE = 40465;
    public static final int REQUEST_SERVICE = 40448;
    public static final int OPEN_SUCCESS = 0;
    /**
     * Returned by the write methods when valid() is false; as a Java int this is
     * Integer.MIN_VALUE.
     */
    public static final int ILLEGAL = 0x80000000;

    /**
     * Last value returned by open. It starts at 0, which equals OPEN_SUCCESS, so valid() holds
     * from construction until an open returns a different value.
     */
    private final AtomicInteger mOpenResult = new AtomicInteger();
    private final TwUtil mTWUtil;

    /**
     * Last value passed to requestService; stays 0 until then.
     */
    private int mService;

    /**
     * Stores the open result before checking valid(), so the check sees this open and not an
     * earlier one. Returns the stored value, for example 0 after a successful open.
     */
    private int wrap(short ... ops){
        int result = mTWUtil.open(ops);
        mOpenResult.set(result);
        if (valid()) {
            mTWUtil.start();
        }else {
            LogUtils.error("TWUtilWrapper","open TwUtil fail...");
        }
        return mOpenResult.get();
    }

    /**
     * Uses TWUtil's one-int constructor. Wrapping the ClassNotFoundException in a ReflectException
     * lets the outer catch handle both a missing class and a failed construction. mService keeps
     * its default of 0 here.
     */
    public TWUtilWrapper(int service) {
        TwUtil tw;
        try {
            Class<?> clazz;
            try {
                clazz = Class.forName("android.tw.john.TWUtil");
            } catch (Exception e) {
                throw new ReflectException(e);
            }
            tw = Reflect.onClass(clazz)
                    .create(service)
                    .as(TwUtil.class);
        } catch (Exception e) {
            // no TWUtil on this system: fall back to a no-op implementation
            tw = new TwUtilForNothing();
        }
        mTWUtil = tw;
    }


    /**
     * Same loading path as the other constructor, but with TWUtil's no-argument constructor.
     */
    public TWUtilWrapper() {
        mService = 0;
        TwUtil tw;
        try {
            Class<?> clazz;
            try {
                clazz = Class.forName("android.tw.john.TWUtil");
            } catch (Exception e) {
                throw new ReflectException(e);
            }
            tw = Reflect.onClass(clazz)
                    .create()
                    .as(TwUtil.class);
        } catch (Exception e) {
            tw = new TwUtilForNothing();
        }
        mTWUtil = tw;
    }


    public boolean valid(){
        return mTWUtil != null && mOpenResult.get() == OPEN_SUCCESS;
    }

    public int open(short ...ops) {
        return wrap(ops);
    }

    public void close(){
        mTWUtil.close();
    }

    /**
     * Unlike stop() and close(), this forwards only when valid().
     */
    public void start(){
        if(valid()){
            mTWUtil.start();
        }
    }

    public void stop(){
        mTWUtil.stop();
    }

    /**
     * Each write overload returns the underlying result, or ILLEGAL without calling through when
     * valid() is false.
     */
    public int write(int cmd){
       return valid() ? mTWUtil.write(cmd) : ILLEGAL;
    }

    public int write(int cmd, int arg1){
        return valid() ? mTWUtil.write(cmd, arg1) : ILLEGAL;
    }

    public int write(int cmd, int arg1, int arg2){
       return valid() ? mTWUtil.write(cmd, arg1, arg2) : ILLEGAL;
    }

    public int write(int cmd, int arg1, int arg2, Object obj){
       return valid() ? mTWUtil.write(cmd, arg1, arg2, obj) : ILLEGAL;
    }

    public int write(int cmd, int arg1, int arg2, Object obj, Object obj2){
        return valid() ? mTWUtil.write(cmd, arg1, arg2, obj, obj2) : ILLEGAL;
    }

    public void addHandler(String name, Handler handler){
        if(valid()){
            mTWUtil.addHandler(name, handler);
        }
    }

    public void removeHandler(String name){
        if (valid()) {
            mTWUtil.removeHandler(name);
        }
    }

    public void sendHandler(String name, int what){
        if (valid()) {
            mTWUtil.sendHandler(name, what);
        }
    }
    public void sendHandler(String name, int what, int arg1){
        if (valid()) {
            mTWUtil.sendHandler(name, what, arg1);
        }
    }
    public void sendHandler(String name, int what, int arg1, int arg2){
        if (valid()) {
            mTWUtil.sendHandler(name, what, arg1, arg2);
        }
    }
    public void sendHandler(String name, int what, int arg1, int arg2, Object obj){
        if (valid()) {
            mTWUtil.sendHandler(name, what, arg1, arg2, obj);
        }
    }
    /**
     * Returns null when not valid, so callers must handle a null result.
     */
    public Handler getHandler(String name){
       return valid() ? mTWUtil.getHandler(name) : null;
    }

    public void pollEventFromNative(int what, int arg1, int arg2, Object obj, Object obj2){
        if (valid()) {
            mTWUtil.pollEventFromNative(what, arg1, arg2, obj, obj2);
        }
    }

    /**
     * mService is updated even if the write is refused with ILLEGAL.
     */
    public void requestService(int value){
        mService = value;
        write(REQUEST_SERVICE, value);
    }

    /**
     * Sends REQUEST_SOURCE with a fixed first argument of 192 and the value as the second. The
     * write result, including ILLEGAL, is discarded.
     */
    public void requestSource(int value){
        write(REQUEST_SOURCE, 192, value);
    }
}

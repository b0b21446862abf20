/*
 * Shares one reference-counted TWUtilWrapper and routes its messages to listeners registered per
 * command id. open() creates the singleton once, from a configured TwUtilHelperCreator or
 * directly. The caller that moves the count from 0 to 1 opens the wrapper with every TwCmd open id
 * plus any extra ids, then attaches mTwCmdHandler under the name "TwUtilHelper". That handler runs
 * on the main looper and, for each message, calls every listener registered for msg.what. close()
 * stops and closes the wrapper when the count returns to zero, and the write and source calls pass
 * straight to the wrapper.
 */
package com.quamedex.bases.system.tw;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quamedex.bases.system.tw.cmd.Command;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import provider.HelperProvider;
import provider.TwUtilHelperCreator;

import app.log.LogUtils;

public class TwUtilHelper {

    /**
     * volatile so the double-checked creation in open() publishes a fully built instance.
     */
    private static volatile TwUtilHelper mHelper;

    /**
     * Number of open() calls not yet matched by close().
     */
    private final AtomicInteger mCounter;
    /**
     * Maps a receive id to its listeners. Using CopyOnWriteArrayList lets lists be iterated while
     * they are being changed.
     */
    private final ConcurrentHashMap<Integer,List<TwCmdHandler>> mTwCmdHandlers;
    public final TWUtilWrapper mTwUtil;
    private final Handler mTwCmdHandler;

    public TwUtilHelper() {
        super();
        mTwUtil = new TWUtilWrapper();
        mCounter = new AtomicInteger();
        mTwCmdHandlers = new ConcurrentHashMap<>();
        mTwCmdHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                final List<TwCmdHandler> cmdHandlers = mTwCmdHandlers.get(msg.what);
                LogUtils.debug("TwUtilHelper","tw cmd Handler receive:0x"+Integer.toHexString(msg.what));
                // The iterator walks a snapshot of the list, so a listener that unregisters during
                // dispatch does not break the loop.
                if (cmdHandlers != null && cmdHandlers.size() > 0) {
                    final Iterator<TwCmdHandler> each = cmdHandlers.iterator();
                    while (each.hasNext()){
                       each.next().onCommandReceive(msg);
                    }
                }
            }
        };
    }

    /**
     * Collects the openId of each TwCmd in declaration order.
     */
    private short[] innerOpenIds(){
        TwCmd [] twCmd = TwCmd.values();
        short [] ids = new short[twCmd.length];
        int index = 0;
        int length = twCmd.length;
        for(;index < length;index++){
            ids[index] = twCmd[index].openId;
        }
        return ids;
    }

    public short [] openIds(){
        return null;
    }

    public short [] extraOpenIds(){
        return null;
    }

    /**
     * The base openIds() returns null, so the TwCmd ids are used. Any extra ids are appended after
     * them, for example {a,b} plus {c} gives {a,b,c}.
     */
    public int doOpen(){
        short [] open = openIds();
        if (open == null) {
            open = innerOpenIds();
        }
        short []customer = extraOpenIds();
        if(customer != null){
            short [] ids = new short[open.length + customer.length];
            int pos  = 0;
            while (pos<ids.length){
                if (pos < open.length) {
                     ids[pos] = open[pos];
                }else{
                    ids[pos] = customer[pos - open.length];
                }
                pos++;
            }
            open = ids;
        }
        LogUtils.error("TwUtilHelper","open ids:"+ Arrays.toString(open));
        return mTwUtil.open(open);
    }
    /**
     * If the creator is missing or returns null, a plain TwUtilHelper is used, so mHelper is never
     * null after the lock.
     */
    public static TwUtilHelper open() {
        if(mHelper == null){
            synchronized (TwUtilHelper.class){
                if(mHelper == null){
                    // an externally registered creator may supply its own helper
                    final TwUtilHelperCreator o = (TwUtilHelperCreator) HelperProvider.Holder.INSTANCE.config.twUtilHelperCreator;
                    TwUtilHelper helper = null;
                    if (o != null) {
                        helper = o.create();
                    }
                    LogUtils.debug("TwUtilHelper","outer create TwUtilHelper:"+helper);
                    mHelper  = (helper == null) ? new TwUtilHelper() : helper;
                }
            }
        }
        // Only the caller that sees 0 here opens the wrapper; later callers just add to the count.
        if(mHelper.mCounter.getAndIncrement() == 0){
            mHelper.openInternal();
        }
        return mHelper;
    }

    /**
     * On failure the count is decremented, so with no other callers it returns to 0 and the next
     * open() tries again. On success, any handler already under the name is removed before adding,
     * which keeps a single registration.
     */
    private void openInternal() {
        final int result = doOpen();
        if(result == TWUtilWrapper.OPEN_SUCCESS){
            synchronized (TwUtilHelper.class){
                mTwUtil.removeHandler("TwUtilHelper");
                mTwUtil.addHandler("TwUtilHelper",mTwCmdHandler);
            }

        }else {
            mCounter.decrementAndGet();
        }
    }

    /**
     * The `get() > 0` check stops extra close() calls from pushing the count below zero.
     */
    public void close(){
        if(mCounter.get() > 0 && mCounter.decrementAndGet() == 0){
            mTwUtil.stop();
            mTwUtil.close();
        }
    }

    public void post(Runnable runnable) {
        mTwCmdHandler.post(runnable);
    }

    /**
     * The argument order is the reverse of Handler.postDelayed; the delay comes first.
     */
    public void postDelayed(long delayMs, Runnable runnable) {
        mTwCmdHandler.postDelayed(runnable, delayMs);
    }

    public interface TwCmdHandler{
       void onCommandReceive(Message msg);
    }

    /**
     * Registers under each command's receiveId, which is the id matched against msg.what.
     */
    public void registerCmdHandler(TwCmdHandler twCmdHandler, Command ... command) {
        int[] cmds = new int[command.length];
        for(int index = 0;index< command.length;index ++){
            cmds[index] = command[index].receiveId();
        }
        registerCmdHandler(twCmdHandler, cmds);
    }

    /**
     * A null listener is rejected. Adding the same listener twice for one id is ignored. Locking
     * on the map keeps two threads from each creating a list for the same new id.
     */
    public void registerCmdHandler(TwCmdHandler twCmdHandler, int ... command) {
        if (twCmdHandler == null) {
            throw new IllegalArgumentException("cmd handler can not be null.");
        }
        synchronized (mTwCmdHandlers){
            for (int cmd : command) {
                List<TwCmdHandler> twCmdHandlers = mTwCmdHandlers.get(cmd);
                if (twCmdHandlers == null) {
                    twCmdHandlers = new CopyOnWriteArrayList<>();
                    twCmdHandlers.add(twCmdHandler);
                    mTwCmdHandlers.put(cmd, twCmdHandlers);
                } else if (!twCmdHandlers.contains(twCmdHandler)) {
                    twCmdHandlers.add(twCmdHandler);
                }
            }
        }
    }


    /**
     * The list stays in the map even after it becomes empty.
     */
    public void unregisterCmdHandler(int cmd,TwCmdHandler handler){
        final List<TwCmdHandler> cmdHandlers = mTwCmdHandlers.get(cmd);
        if(cmdHandlers != null){
             cmdHandlers.remove(handler);
        }
    }

    /**
     * Removes the listener from every id. Because each loop runs over a snapshot, removing during
     * the loop is allowed.
     */
    public void unregisterCmdHandler(TwCmdHandler twCmdHandler){
        for(List<TwCmdHandler> twCmdHandlers: mTwCmdHandlers.values()){
            for(TwCmdHandler cmdHandler: twCmdHandlers){
                if(cmdHandler == twCmdHandler){
                    twCmdHandlers.remove(cmdHandler);
                }
            }
        }
    }

    /**
     * Returns ILLEGAL when the wrapper is not valid.
     */
    public int write(int cmd) {
        return  mTwUtil.write(cmd);
    }

    public int write(int cmd, int arg1) {
        return mTwUtil.write(cmd, arg1);
    }

    public int write(int cmd, int arg1, int arg2) {
        return mTwUtil.write(cmd, arg1, arg2);
    }

    public int write(int cmd, int arg1, int arg2, Object obj) {
       return mTwUtil.write(cmd, arg1, arg2, obj);
    }

    public int write(int cmd, int arg1, int arg2, Object obj, Object obj2) {
       return mTwUtil.write(cmd, arg1, arg2, obj, obj2);
    }

    /**
     * Sends the value field of the given Source.
     */
    public void requestSource(Source source){
        mTwUtil.requestSource(source.value);
    }

    public void requestSource(int source){
        mTwUtil.requestSource(source);
    }


}

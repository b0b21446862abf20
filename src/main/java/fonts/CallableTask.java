/*
 * Runs a Callable on whichever thread executes this Runnable, then posts the result to the given
 * Handler so the callback runs on that handler's thread.
 */
package fonts;

import android.os.Handler;

import java.util.concurrent.Callable;

import androidx.core.util.Consumer;

public class CallableTask<T> implements Runnable {
    public Handler handler;
    public Callable<T> callable;
    public Consumer<T> callback;

    public CallableTask(Handler callerThreadHandler, Callable<T> callable, Consumer<T> callback) {
        this.callable = callable;
        this.callback = callback;
        this.handler = callerThreadHandler;
    }

    @Override
    public void run() {
        T result = null;
        // If call() throws, the exception is dropped and the callback still receives null, so a
        // null value can mean either failure or a null result.
        try {
            result = callable.call();
        } catch (Exception e) {

        }
        // Copied into final locals because the anonymous Runnable can only capture effectively
        // final variables.
        final T value = result;
        final Consumer<T> callback = this.callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.accept(value);
            }
        });
    }
}

/*
 * Lazily created singleton TaskRunner that forwards each operation to a TaskRunnerImpl built in
 * its constructor; getInstance uses double-checked locking on a volatile field so concurrent first
 * calls share one instance.
 */
package task;

import sink.LogSink;

public class DefaultTaskRunner extends TaskRunner {
	public    TaskRunner                     delegate;
	public static volatile DefaultTaskRunner sInstance;

	public static DefaultTaskRunner getInstance() {
		if (null != sInstance) {
			return sInstance;
		}
		synchronized (DefaultTaskRunner.class) {
			if (null == sInstance) {
				sInstance = new DefaultTaskRunner();
			}
		}
		return sInstance;
	}

	public DefaultTaskRunner() {
		// The base constructor ignores its argument.
		super(0);
		this.delegate = new TaskRunnerImpl();
	}

	@Override
	public boolean isMainThread() {
		return delegate.isMainThread();
	}

	@Override
	public void execute(Runnable task) {
		delegate.execute(task);
	}

	@Override
	public void setTag(String tag) {
		delegate.setTag(tag);
	}

	@Override
	public void setLogSink(LogSink logSink) {
		delegate.setLogSink(logSink);
	}

}

/*
 * Abstract contract for thread checks, task execution, tagging and log sinks; createForClass
 * returns a ParserLog named after the class, passing 0 on Dalvik and 1 elsewhere.
 */
package task;

import media.log.ParserLog;
import sink.LogSink;

public abstract class TaskRunner {
	static public TaskRunner defaultRunner;

	public TaskRunner(int i) {
	}

	public static TaskRunner createForClass(Class cls) {
		if (System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik")) {
			return new ParserLog(cls.getSimpleName(), 0);
		}
		return new ParserLog(cls.getSimpleName(), 1);
	}

	public abstract boolean isMainThread();

	public abstract void execute(Runnable runnable);

	public abstract void setTag(String str);

	public abstract void setLogSink(LogSink logSink);
}

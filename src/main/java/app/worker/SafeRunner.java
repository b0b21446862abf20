/*
 * Runs a Task through Task.execute and reports any Throwable, Errors included, to Logger instead
 * of letting it escape the running thread.
 */
package app.worker;

import app.crash2.Logger;

/**
 * 捕获所有异常（包括Error）并上报的Runnable包装器
 */
public final class SafeRunner implements Runnable {

  public Task task;

  public SafeRunner(Task task) {
    this.task = task;
  }

  @Override
  public final void run() {
    try {
      Task.execute(task);
    } catch (Throwable t) {
      Logger.report(t);
    }
  }
}

/*
 * Creates daemon worker threads named CommonPool-worker-N, where N is the caller's shared counter
 * after incrementing, so a counter at 0 names the next thread worker-1; being daemons, they do not
 * keep the JVM running.
 */
package app.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CommonPoolThreadFactory
  implements ThreadFactory
{
  public final AtomicInteger threadCounter;
  
  public CommonPoolThreadFactory(AtomicInteger threadCounter)
  {
    this.threadCounter = threadCounter;
  }
  
  @Override
  public final Thread newThread(Runnable runnable)
  {
    AtomicInteger counter = this.threadCounter;
    StringBuilder sb = new StringBuilder();
    sb.append("CommonPool-worker-");
    sb.append(counter.incrementAndGet());
    Thread thread = new Thread(runnable, sb.toString());
    thread.setDaemon(true);
    return thread;
  }
}

/*
 * Thread factory whose threads set their own OS priority when they start, then run their task.
 * FontLoader uses it to give its executor a background-priority thread. Every thread gets
 * namePrefix as its whole name.
 */
package fonts;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    public int priority;
    public String namePrefix;

    public PriorityThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    public Thread newThread(Runnable r) {
        return new PriorityThread(r, namePrefix, priority);
    }

    public static class PriorityThread extends Thread {
        public final int priority;
        public PriorityThread(Runnable runnable,String namePrefix,int priority){
            super(runnable,namePrefix);
            this.priority = priority;
        }

        @Override
        public void run() {
            // Set inside run() because Process.setThreadPriority changes the calling thread, so
            // this applies to the new thread itself.
            Process.setThreadPriority(priority);
            //保证原功能不失效
            super.run();
        }
    }
}

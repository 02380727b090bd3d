/*
 * Sets up a static thread pool sized from the CPU count, while execute hands each runnable to
 * AsyncTask.THREAD_POOL_EXECUTOR. With 8 processors the pool keeps 9 core threads and grows toward
 * 17 only once its 128-slot queue is full. It ends extra threads that stay idle for one second and
 * rejects work beyond that.
 */
package app.worker;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public static final int corePoolSize = cpuCount + 1;

    public static final int maximumPoolSize = cpuCount * 2 + 1;

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Names threads with a counter starting at 1.
            return new Thread(runnable, "Executor Tool ++ " + this.counter.getAndIncrement());
        }
    };

    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    public static final Executor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, workQueue, threadFactory);

    public static void execute(Runnable runnable) {

        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

}

/*
 * Singleton wrapper around a fixed thread pool, three threads by default, that runs work such as
 * login processing off the UI thread. Setting the size rebuilds the pool: the old pool gets up to
 * one second through awaitTermination, is then shut down, and a new pool of the stored size
 * replaces it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static TaskExecutor instance = new TaskExecutor(3);

    private ExecutorService pool;

    private int poolSize = 3;

    private TaskExecutor(int poolSize) {
        setPoolSize(poolSize);
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
        rebuildPool();
    }

    public void shutdownPool(long awaitTermMillis) {
        if (pool != null && !pool.isShutdown()) {
            try {
                pool.awaitTermination(awaitTermMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pool.shutdown();
        }
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public void rebuildPool() {
        shutdownPool(1000);
        pool = Executors.newFixedThreadPool(poolSize);
    }

}

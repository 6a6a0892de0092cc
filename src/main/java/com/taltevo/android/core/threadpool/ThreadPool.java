/*
 * Runs Job callbacks on a fixed pool of daemon threads. Each job is wrapped in a FutureTask whose
 * done hook hands the future to an optional listener, either on the finishing thread or posted to
 * the main looper.
 */
package com.taltevo.android.core.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/** Runs jobs on background threads; a listener hears when a job is done. */
public class ThreadPool {
    /**
     * One shared, empty context is passed to every job.
     */
    private static final JobContext CONTEXT = new JobContext() {
    };

    public interface Job<T> {
        T run(JobContext jc);
    }

    public interface JobContext {
    }

    public interface FutureListener<T> {
        void onFutureDone(Future<T> future);
    }

    private final ExecutorService mExecutor;

    public ThreadPool(int threads) {
        // Daemon threads do not keep the process from exiting, and the pool size never changes.
        mExecutor = Executors.newFixedThreadPool(threads, r -> {
            Thread thread = new Thread(r, "ThreadPool");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> Future<T> submit(Job<T> job) {
        return submit(job, null, false);
    }

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        return submit(job, listener, false);
    }

    /** onMainThread: call the listener on the main thread rather than on the job's thread. */
    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener, boolean onMainThread) {
        // done runs on normal completion, on an exception and on cancellation. The listener must
        // call get to learn which happened.
        FutureTask<T> task = new FutureTask<T>(() -> job.run(CONTEXT)) {
            @Override
            protected void done() {
                if (listener == null) {
                    return;
                }
                if (onMainThread) {
                    // Posted to the main looper, so it runs after the current main-thread work.
                    new Handler(Looper.getMainLooper()).post(() -> listener.onFutureDone(this));
                } else {
                    // Runs on the pool thread, or on the thread that cancelled the task.
                    listener.onFutureDone(this);
                }
            }
        };
        mExecutor.execute(task);
        return task;
    }
}

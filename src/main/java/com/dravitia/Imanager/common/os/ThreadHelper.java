/*
 * Singleton TaskDispatcher that runs PriorityTask work on an elastic thread pool and posts
 * Runnables to the main looper's Handler. The holder class creates the single instance on the
 * first getInstance call, and class initialization ensures it is built only once. Both the pool
 * and the Handler are created in the private constructor and shared by every caller.
 */
package com.dravitia.Imanager.common.os;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadHelper implements TaskDispatcher {

  private ExecutorService executor;
  private Handler mainHandler;

  private static class InstanceHolder {
    private static final ThreadHelper instance = new ThreadHelper();
  }

  private ThreadHelper() {
    mainHandler = new Handler(Looper.getMainLooper());

    // With zero core threads and a SynchronousQueue, no task waits in a queue: each execute either
    // reuses an idle thread or starts a new one, the thread count is unbounded, and threads idle
    // for 30 seconds are reclaimed.
    executor =
        new ThreadPoolExecutor(
            0,
            Integer.MAX_VALUE,
            30L,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new PoolThreadFactory(),
            new ThreadPoolExecutor.AbortPolicy());
  }

  /** 获取单例，内部持有主线程的Handler */
  public static TaskDispatcher getInstance() {
    return InstanceHolder.instance;
  }

  /** 在线程池中执行任务 */
  @Override
  public void execute(PriorityTask task) {
    executor.execute(task);
  }

  /** 在主线程中执行任务 */
  @Override
  public void post(Runnable runnable) {
    mainHandler.post(runnable);
  }

  private static class PoolThreadFactory implements ThreadFactory {

    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    PoolThreadFactory() {
      SecurityManager s = System.getSecurityManager();
      group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
      // poolNumber is static, so each factory gets a distinct prefix, and its threads are numbered
      // from 1, for example ThreadHelperPool-1-thread-1, then ThreadHelperPool-1-thread-2.
      namePrefix = "ThreadHelperPool-" + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
      Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
      // A new thread inherits daemon status from the thread that creates it, so this forces pool
      // threads to be non-daemon.
      if (t.isDaemon()) t.setDaemon(false);
      return t;
    }
  }
}

/*
 * Base Runnable that sets the running thread's priority to 9 and then calls the subclass's
 * runTask.
 */
package com.dravitia.Imanager.common.os;

import android.os.Process;

public abstract class PriorityTask implements Runnable {

  private int priority = 9;

  public abstract void runTask();

  @Override
  public void run() {
    // The priority applies to the calling thread and stays on it after runTask returns.
    Process.setThreadPriority(priority);
    runTask();
  }
}

/*
 * Two ways to dispatch work: execute takes a PriorityTask, and post takes any Runnable.
 */
package com.dravitia.Imanager.common.os;

public interface TaskDispatcher {

  void execute(PriorityTask task);

  void post(Runnable runnable);
}

/*
 * A package-private Runnable whose run method does nothing.
 */
package com.dravitia.Imanager.common.os;

class EmptyTask implements Runnable {

  @Override
  public void run() {}
}

/*
 * Completion callback that counts the shared latch down each time it runs, releasing a thread
 * waiting on it.
 */
package io.tempo.schedulers.internal;

import java.util.concurrent.CountDownLatch;

import io.reactivex.functions.Action;

public final class CountDownAction implements Action {
  @Override
  public final void run() {
    latch.countDown();
  }

  public CountDownAction(CountDownLatch latch) {
    this.latch = latch;
  }

  public final CountDownLatch latch;
}

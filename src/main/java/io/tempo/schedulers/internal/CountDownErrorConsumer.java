/*
 * Error callback that ignores the error value and counts the shared latch down, so a failed flow
 * also releases the waiter.
 */
package io.tempo.schedulers.internal;

import java.util.concurrent.CountDownLatch;

import io.reactivex.functions.Consumer;

public final class CountDownErrorConsumer<T> implements Consumer {
  @Override
  public void accept(Object t) {
    latch.countDown();
  }

  public CountDownErrorConsumer(CountDownLatch latch) {
    this.latch = latch;
  }

  public final CountDownLatch latch;
}

package io.tempo.schedulers.internal;

import io.reactivex.functions.Consumer;

// Events of the flow are not needed; only its end counts.
public final class IgnoringConsumer<T> implements Consumer {
  /**
   * One shared instance serves every subscription, as it holds no state.
   */
  public static final IgnoringConsumer INSTANCE = new IgnoringConsumer<>();

  @Override
  public void accept(Object t) {
  }
}

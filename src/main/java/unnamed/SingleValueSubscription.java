/*
 * Subscription that delivers one fixed value. The value is either pushed by request or pulled
 * through poll in fused mode. The inherited AtomicInteger state is 0 before delivery, 1 once the
 * value is taken or cleared, and 2 after cancel.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Subscription that emits a single value to a Subscriber once requested.
 *
 */
public final class SingleValueSubscription<T> extends AtomicInteger implements QueueSubscription<T> {
  public static final long serialVersionUID = -3830916580126663321L;
  public final T                                   value;
  public final Observer2<? super T>      subscriber;

  public SingleValueSubscription(final Observer2<? super T> subscriber, final T value)
  {
    this.subscriber = subscriber;
    this.value = value;
  }

  @Override
  public void request(final long n) {
    if (!SubscriptionHelper.validate(n)) {
        return;
    }
    // Only the first valid request wins the swap from 0 to 1, so onNext runs at most once.
    // onComplete is skipped if cancel ran during onNext.
    if (compareAndSet(0, 1)) {
        Observer2<? super T> subscriber = this.subscriber;
        subscriber.onNext(value);
        if (get() != 2) {
            subscriber.onComplete();
        }
    }
  }

  @Override
  public void cancel()
  {
    lazySet(2);
  }

  @Override
  public boolean offer(final T v)
  {
    // only poll allowed
    throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public boolean isEmpty()
  {
    // Empty once the state has left 0, meaning the value was taken, cleared or cancelled.
    return get() != 0;
  }

  @Override
  public void clear()
  {
    lazySet(1);
  }

  @Override
  public T poll()
  {
    if (get() == 0) {
      lazySet(1);
      return value;
    }
    return null;
  }

  @Override
  public int requestFusion(final int mode) {
    // Grants only the lowest bit of the requested mode.
    return mode & 1;
  }
}

/*
 * Serializes onNext, onError and onComplete calls from several threads into one ordered sequence
 * for a downstream observer. A caller finding no emission in progress sets emitting and delivers
 * directly; callers arriving meanwhile put their signals in a lazily created queue, which the
 * emitting thread drains after onNext. Once done is set, later signals are dropped and late errors
 * go to DrawableUtils.onError. request and cancel pass straight to the upstream subscription, so
 * onSubscribe must run first.
 */
package unnamed;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {

  public final Observer2<? super T> downstream;
  public final boolean delayError;
  public Subscription subscription;

  public boolean emitting;
  public BackpressureQueue<Object> queue;
  /**
   * Read outside the lock as a fast exit; volatile so every thread sees it once set.
   */
  public volatile boolean done;

  public SerializedSubscriber(Observer2<? super T> downstream) {
    this.downstream = downstream;
    // Always false, so an error arriving while another thread emits is written into the first slot
    // of the queue's head array instead of being appended.
    this.delayError = false;
  }

  @Override
  public void onSubscribe(Subscription s) {
    // The subscription is stored and downstream told only when validate accepts s.
    if (SubscriptionHelper.validate(this.subscription, s)) {
      this.subscription = s;
      downstream.onSubscribe(this);
    }
  }

  @Override
  public void cancel() {
    subscription.cancel();
  }

  @Override
  public void onComplete() {
    if (done) {
      return;
    }
    synchronized (this) {
      if (done) {
        return;
      }
      if (emitting) {
        BackpressureQueue<Object> q = queue;
        if (q == null) {
          q = new BackpressureQueue<Object>(4);
          queue = q;
        }
        // While another thread emits, completion is queued without setting done.
        q.add(NotificationLite.COMPLETE);
        return;
      }
      done = true;
      emitting = true;
    }
    downstream.onComplete();
  }

  @Override
  public void onNext(T t) {
    if (done) {
      return;
    }
    // A null item cancels upstream and is turned into an error signal.
    if (t == null) {
      subscription.cancel();
      onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
      return;
    }
    synchronized (this) {
      if (done) {
        return;
      }
      if (emitting) {
        BackpressureQueue<Object> q = queue;
        if (q == null) {
          q = new BackpressureQueue<Object>(4);
          queue = q;
        }
        NotificationLite.next(t);
        q.add(t);
        return;
      }
      emitting = true;
    }

    downstream.onNext(t);
    // Delivers whatever other threads queued while downstream.onNext ran.
    drainQueue();
  }

  @Override
  public void onError(Throwable t) {
    if (done) {
      DrawableUtils.onError(t);
      return;
    }
    boolean alreadyDone;
    synchronized (this) {
      if (done) {
        alreadyDone = true;
      } else {
        if (emitting) {
          done = true;
          BackpressureQueue<Object> q = queue;
          if (q == null) {
            q = new BackpressureQueue<Object>(4);
            queue = q;
          }
          Object err = NotificationLite.error(t);
          if (delayError) {
            q.add(err);
          } else {
            q.head[0] = err;
          }
          return;
        }
        done = true;
        emitting = true;
        alreadyDone = false;
      }
    }

    if (alreadyDone) {
      DrawableUtils.onError(t);
      return;
    }

    downstream.onError(t);
  }

  /**
   * Takes the whole queue under the lock and replays it outside the lock, clearing emitting once
   * no queue remains; it stops early when accept returns true, leaving emitting set.
   */
  public void drainQueue() {
    for (;;) {
      BackpressureQueue<Object> localQueue;
      synchronized (this) {
        localQueue = queue;
        if (localQueue == null) {
          emitting = false;
          return;
        }
        queue = null;
      }

      if (localQueue.accept(downstream)) {
        break;
      }
    }
  }

  @Override
  public void request(long n) {
    subscription.request(n);
  }
}

/*
 * Consumer whose step number, fixed at construction, picks one of three actions on the target
 * scheduler; the received item is ignored. Step 0 publishes Initialized, step 1 triggers a sync,
 * and step 2 enqueues the scheduler's work between set-up events.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public final class StepConsumer<T> implements Consumer {
  @Override
  public final void accept(Object t) {
    switch (step) {
      case 2:
        // The target must be a TempoScheduler for every valid step, or the cast throws.
        final TempoScheduler copy2 = (TempoScheduler) target;
        copy2.events.publish(new SchedulerEvent.SetUpStarted());
        // An exception from enqueue is published as SetUpFailed instead of being thrown, so
        // SetUpStarted is followed by either SetUpComplete or SetUpFailed.
        try {
          copy2.scheduler.enqueue();
          copy2.events.publish(new SchedulerEvent.SetUpComplete());
        } catch (Exception e) {
          copy2.events.publish(new SchedulerEvent.SetUpFailed(e, "Error while setting up scheduler."));
        }
        break;
      case 1:
        final TempoScheduler copy1 = (TempoScheduler) target;
        copy1.triggerSync();
        break;
      case 0:
        final TempoScheduler copy0 = (TempoScheduler) target;
        copy0.events.publish(new SchedulerEvent.Initialized());
        break;
      default:
        // Only steps 0 to 2 exist.
        throw null;
    }
  }

  public StepConsumer(int step, Object target) {
    this.step = step;
    this.target = target;
  }

  public final int step;
  public final Object target;
}

/*
 * A Scheduler that runs work on a supplied Executor. Direct tasks are submitted through
 * ExecutorService or ScheduledExecutorService when the executor is one, so the returned future can
 * cancel them. Otherwise execute is used with a wrapper that checks its own state. Delays on a
 * plain Executor take two hops: a timer on IMMEDIATE waits, then hands the work to this executor.
 * Workers run their tasks one at a time in FIFO order: schedule queues a task, and a wip counter
 * lets only one drain of the queue be submitted at once. Rejected submissions are logged through
 * DrawableUtils.logError and yield EmptyDisposable.INSTANCE.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ExecutorScheduler extends Scheduler
{

    /**
     * Timer scheduler, set from SharedSchedulers.DEFAULT in the static block, that waits out
     * delays when the executor cannot schedule them itself.
     */
    public static final Scheduler IMMEDIATE;
    public final Executor executor;
    /**
     * When true, tasks run through execute are wrapped as InterruptibleTask, so dispose can
     * interrupt the running thread; when false, they are wrapped as CancellableTask.
     */
    public final boolean interruptible;

    static 
    {
        IMMEDIATE = SharedSchedulers.DEFAULT;
    }
    
    public ExecutorScheduler(Executor executor, boolean interruptible)
    {
        this.executor = executor;
        this.interruptible = interruptible;
    }

    @Override
    public Scheduler.Worker createWorker()
    {
        // Each call builds a fresh worker with its own queue and task set; workers share only the
        // executor.
        return new ExecutorWorker(executor, interruptible);
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable runnable, long l, long l1, TimeUnit timeunit)
    {
        // Only a ScheduledExecutorService can repeat work itself; any other executor falls back to
        // the base Scheduler implementation.
        if(executor instanceof ScheduledExecutorService) {
        	
	        ObjectHelper.requireNonNull(runnable, "run is null");
	        try
	        {
	            ScheduledDirectPeriodicTask periodicTask = new ScheduledDirectPeriodicTask(runnable);
	            // The future is attached after scheduling, so disposing the returned task can
	            // cancel the repetition.
	            periodicTask.setFuture(((ScheduledExecutorService)executor).scheduleAtFixedRate(periodicTask, l, l1, timeunit));
	            return periodicTask;
	        }
	        catch (RejectedExecutionException e)
	        {
	            DrawableUtils.logError(e);
	        }
	        // Reached only after a rejection; the caller gets a disposable that does nothing.
	        return EmptyDisposable.INSTANCE;
        }
        
        return super.schedulePeriodicallyDirect(runnable, l, l1, timeunit);
    }

    @Override
    public Disposable scheduleDirect(Runnable runnable)
    {
        ObjectHelper.requireNonNull(runnable, "run is null");
        try
        {
            // submit returns a Future that can cancel a task still waiting in the queue; plain
            // executors get execute with a wrapper that skips the body once disposed.
            if(executor instanceof ExecutorService) {
	            ScheduledDirectTask directTask = new ScheduledDirectTask(runnable);
	            directTask.setFuture(((ExecutorService)executor).submit(directTask));
	            return directTask;
            }
            if(interruptible) {
	            // A null parent means no container tracks this task, so complete has nothing to
	            // remove.
	            ExecutorWorker.InterruptibleTask interruptibleTask = new ExecutorWorker.InterruptibleTask(runnable, null);
	            executor.execute(interruptibleTask);
	            return interruptibleTask;
            }
            ExecutorWorker.CancellableTask cancellableTask = new ExecutorWorker.CancellableTask(runnable);
            executor.execute(cancellableTask);
            return cancellableTask;
        }
        catch (RejectedExecutionException e)
        {
            DrawableUtils.logError(e);
        }
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable runnable, long l, TimeUnit timeunit)
    {
        ObjectHelper.requireNonNull(runnable, "run is null");

        // A scheduled executor handles the delay itself; rejection is logged and answered with an
        // empty disposable.
        if (executor instanceof ScheduledExecutorService)
        {
            try
            {
	            ScheduledDirectTask scheduleddirecttask = new ScheduledDirectTask(runnable);
	            scheduleddirecttask.setFuture(((ScheduledExecutorService)executor).schedule(scheduleddirecttask, l, timeunit));
	            return scheduleddirecttask;
            }
            catch (RejectedExecutionException e)
            {
                DrawableUtils.logError(e);
            }
            
            return EmptyDisposable.INSTANCE;
        }
        
        // First hop: the IMMEDIATE timer waits for the delay. Second hop: DelayedRunnable submits
        // the ScheduledRunnable here. timerFirst holds the timer and timerSecond the executor
        // task, so a dispose can reach whichever stage is live.
        ScheduledRunnable scheduledrunnable = new ScheduledRunnable(runnable);
        Disposable timer = IMMEDIATE.scheduleDirect(new DelayedRunnable(scheduledrunnable), l, timeunit);
        DisposableHelper.replace(scheduledrunnable.timerFirst, timer);
        return scheduledrunnable;
    }

    /**
     * Runs on the timer's thread when the delay ends and resubmits the wrapped task to this
     * scheduler with no delay, recording that submission in timerSecond.
     */
    public final class DelayedRunnable
        implements Runnable
    {

        public final ScheduledRunnable scheduled;
        
        @Override
        public void run()
        {
        	ScheduledRunnable scheduledrunnable = scheduled;
            DisposableHelper.replace(scheduledrunnable.timerSecond, scheduleDirect(scheduledrunnable));
        }

        public DelayedRunnable(ScheduledRunnable scheduledrunnable)
        {
            scheduled = scheduledrunnable;
        }
    }

    /**
     * Holds the user runnable in the atomic reference; null means it has already run or been
     * disposed.
     */
    public static final class ScheduledRunnable extends AtomicReference<Runnable>
        implements Runnable, Disposable
    {

        public static final long serialVersionUID = -4101336210206799084L;
        public final SequentialDisposable timerFirst = new SequentialDisposable();
        public final SequentialDisposable timerSecond = new SequentialDisposable();

        @Override
        public void dispose()
        {
            // getAndSet makes dispose act once: only the call that clears a non-null runnable
            // disposes both timer slots.
            if(getAndSet(null) != null)
            {
                DisposableHelper.dispose(timerFirst);
                DisposableHelper.dispose(timerSecond);
            }
        }

        @Override
        public void run()
        {
            // A null runnable means the task was disposed or has already run, so the body is
            // skipped.
            Runnable runnable = get();
            if(runnable != null)
                try
                {
                    runnable.run();
                }
                finally
                {
                    // Once the body finishes or throws, the runnable and both timer slots are
                    // marked finished, so a later dispose finds nothing to cancel.
                    lazySet(null);
	                timerFirst.lazySet(DisposableHelper.DISPOSED);
	                timerSecond.lazySet(DisposableHelper.DISPOSED);
                }
        }

        public ScheduledRunnable(Runnable runnable)
        {
            super(runnable);
        }
    }

    /**
     * Runs its tasks one at a time, in order, by submitting itself as the Runnable that drains its
     * queue. tasks tracks interruptible and delayed tasks so that dispose can cancel them
     * together.
     */
    public static final class ExecutorWorker extends Scheduler.Worker
        implements Runnable
    {

        /**
         * Copied from the scheduler's interruptible flag; it chooses InterruptibleTask or
         * CancellableTask in schedule.
         */
        public final boolean delayed;   
        public final Executor executor;
        public final SpscQueue<Runnable> queue;
        public final CompositeDisposable tasks = new CompositeDisposable();
        public volatile boolean disposed;
        /**
         * Counts schedule calls that no drain has accounted for yet; the caller that moves it from
         * 0 starts a drain.
         */
        public final AtomicInteger wip = new AtomicInteger();

        @Override
        public void dispose()
        {
            // disposed is set before tracked tasks are cancelled. The queue is cleared here only
            // if no drain was active; otherwise the running drain sees disposed and clears it.
            if(!disposed)
            {
                disposed = true;
                tasks.dispose();
                if(wip.getAndIncrement() == 0) {
	                queue.clear();
	                return;
                }
            }
        }

        @Override
        public Disposable schedule(Runnable runnable)
        {
            if(disposed) {
                return EmptyDisposable.INSTANCE;
            } else {
	            ObjectHelper.requireNonNull(runnable, "run is null");
	            Disposable disposable = null;
	            if(delayed)
	            {
		            disposable = new InterruptibleTask(runnable, tasks);
		            tasks.add(disposable);
	            } else {
		            disposable = new CancellableTask(runnable);
	            }
	            // The queue is single-producer, so offers from several scheduling threads are
	            // serialized by locking on it.
	            synchronized (queue) {
	                queue.offer((Runnable) disposable);
	            }
	            // Only the call that moves wip from 0 to 1 submits the drain; other calls leave
	            // their task for the drain already running.
	            if(wip.getAndIncrement() == 0)
	                try
	                {
	                    executor.execute(this);
	                }
	                catch(RejectedExecutionException e)
	                {
	                    // A rejected drain leaves the worker disposed with an empty queue, so
	                    // later schedule calls return an empty disposable at once.
	                    disposed = true;
	                    queue.clear();
	                    DrawableUtils.logError(e);
	                    return EmptyDisposable.INSTANCE;
	                }
	            return disposable;
            }
        }

        @Override
        public void run()
        {
            SpscQueue<Runnable> spscqueue = queue;
            // i holds how many schedule calls this drain has accounted for; it starts at 1 for the
            // increment that launched it.
            int i = 1;
            outer:
            while(!disposed) {
	            do
	            {
	                Runnable runnable = spscqueue.poll();
	                if(runnable == null)
	                {
	                    if(disposed)
	                    {
		                    spscqueue.clear();
		                    return;
	                    }
	                    // Subtracts the handled count when the queue looks empty. Example: started
	                    // with i=1 and two more tasks arrive, so wip=3; addAndGet(-1) gives 2 and
	                    // polling resumes; the next empty check subtracts 2, reaching 0 and
	                    // exiting.
	                    i = wip.addAndGet(-i);
	                    if(i == 0)
	                        return;
	                    continue outer;
	                }
	
	                // Each task runs on the drain thread in queue order, so tasks of one worker
	                // never overlap.
	                runnable.run();
	            } while(!disposed);
	            spscqueue.clear();
	            return;
            }
            spscqueue.clear();
            return;
        }

        @Override
        public Disposable schedule(Runnable runnable, long l, TimeUnit timeunit)
        {
            // A zero or negative delay goes straight to the queue like an undelayed task.
            if(l <= 0L)
                return schedule(runnable);
            if(disposed) {
                return EmptyDisposable.INSTANCE;
            } else {
	            // The returned outer handle first wraps the inner one, which holds the timer task.
	            // When the delay ends, WorkerTask puts the queued task's handle into the outer
	            // one, so disposing the returned handle cancels whichever stage is current.
	            SequentialDisposable sequentialdisposable1 = new SequentialDisposable();
	            SequentialDisposable sequentialdisposable = new SequentialDisposable(sequentialdisposable1);
	            ObjectHelper.requireNonNull(runnable, "run is null");
	            ScheduledFutureTask scheduledfuturetask = new ScheduledFutureTask(new WorkerTask(sequentialdisposable, runnable), tasks);
	            tasks.add(scheduledfuturetask);
	            Executor obj = executor;
	            if (obj instanceof ScheduledExecutorService)
	            {
		            try
		            {
		                // The Callable cast selects that overload of schedule; the future is kept
		                // so dispose can cancel the wait.
		                scheduledfuturetask.setFuture(((ScheduledExecutorService) obj).schedule((Callable) scheduledfuturetask, l, timeunit));
		            }
		            catch (RejectedExecutionException e)
		            {
		            	// A rejection marks the worker disposed, so no further tasks are accepted.
		            	disposed = true;
		            	DrawableUtils.logError(e);
		            	return EmptyDisposable.INSTANCE;
		            }
	            } else {
		            // Without a scheduled executor the wait runs on IMMEDIATE; its disposable is
		            // wrapped as a future so the task can cancel it the same way.
		            Disposable timer = IMMEDIATE.scheduleDirect(scheduledfuturetask, l, timeunit);
		            scheduledfuturetask.setFuture(new DisposableFuture(timer));
	            }
	            DisposableHelper.replace(sequentialdisposable1, scheduledfuturetask);
	            return sequentialdisposable;
            }
        }

        public ExecutorWorker(Executor executor1, boolean flag)
        {
            delayed = flag;
            executor = executor1;
            queue = new SpscQueue<>();
        }

        /**
         * State in the AtomicInteger: 0 ready, 1 running, 2 finished, 3 interrupting, 4 disposed;
         * dispose and run move between these only by compare-and-set.
         */
        public static final class InterruptibleTask extends AtomicInteger
            implements Runnable, Disposable
        {

            public static final long serialVersionUID = -3603436687413320876L;
            public final DisposableContainer parent;
            public final Runnable task;
            public volatile Thread runner;

            @Override
            public void dispose()
            {
                // The compare-and-set loop retries when run changes the state between the read and
                // the swap, for example from 0 to 1.
                do
                {
                    int i = get();
                    // States 2 and above are final or already being disposed, so there is nothing
                    // more to do.
                    if(i >= 2)
                        return;
                    if(i == 0)
                    {
                        if(compareAndSet(0, 4))
                        {
                            complete();
                            return;
                        }
                    } else
                    if(compareAndSet(1, 3))
                    {
                        // runner can already be null if run has just finished the body and cleared
                        // it.
                        Thread thread = runner;
                        if(thread != null)
                        {
                            thread.interrupt();
                            runner = null;
                        }
                        set(4);
                        complete();
                        return;
                    }
                } while(true);
            }

            /**
             * Drops this task from its container so finished tasks are not held there; it does
             * nothing for direct tasks, which have no parent.
             */
            public void complete()
            {
                if(parent != null)
                    parent.remove(this);
            }
            
            @Override
            public void run()
            {
            	if(get() == 0) {
	                // runner is published before the switch to running, so a dispose that sees
	                // state 1 can find the thread to interrupt.
	                runner = Thread.currentThread();
	                
	                if(compareAndSet(0, 1)) {
		                try
		                {
			                task.run();
		                }
		                catch(Throwable e) {
		                    runner = null;
		                    
		                    // If the switch to finished fails, a dispose is interrupting; the task
		                    // waits out state 3 and then clears the interrupt flag so it does not
		                    // leak into the executor's next task.
		                    if (compareAndSet(1, 2))
		                    {
		                        complete();
		                    }
		                    else
		                    {
		                        for(; get() == 3;)
		                            Thread.yield();
		
		                        Thread.interrupted();
		                    }
		                    throw e;
		                }
		                runner = null;
		                // Same hand-off as the failure path: either finish normally, or wait for
		                // the dispose to stop interrupting and clear the flag.
		                if (compareAndSet(1, 2))
		                {
		                    complete();
		                }
		                else
		                {
		                    for(; get() == 3;)
		                        Thread.yield();
		
		                    Thread.interrupted();
		                }
	                }
	                else {
		                // dispose won the race before the task started, so the body never runs.
		                runner = null;
	                }
            	}
            }

            public InterruptibleTask(Runnable runnable, DisposableContainer disposablecontainer)
            {
                task = runnable;
                parent = disposablecontainer;
            }
        }
        
        /**
         * Runs when a worker delay ends and requeues the task on this worker, so it runs in order
         * with the worker's other tasks; its handle replaces the contents of done.
         */
        public final class WorkerTask
            implements Runnable
        {

            public final SequentialDisposable done;
            public final Runnable task;

            @Override
            public void run()
            {
                DisposableHelper.replace(done, ExecutorWorker.this.schedule(task));
            }

            public WorkerTask(SequentialDisposable sequentialdisposable, Runnable runnable)
            {
                done = sequentialdisposable;
                task = runnable;
            }
        }

        /**
         * true means disposed or already run. run checks the flag only at start, so dispose cannot
         * stop a body that is already running.
         */
        public static final class CancellableTask extends AtomicBoolean
            implements Runnable, Disposable
        {

            public static final long serialVersionUID = -2421395018820541164L;
            public final Runnable task;

            @Override
            public void dispose()
            {
                lazySet(true);
            }

            @Override
            public void run()
            {
                if(!get())
	                try {
		                task.run();
	                }
	                finally {
	                    lazySet(true);
	                }
            }

            public CancellableTask(Runnable runnable)
            {
                task = runnable;
            }
        }
    }

}

// Stand-in for the unavailable com.mdroid base library: RxJava 2 Scheduler that runs work through a
// PausedHandler, so results reaching a paused screen wait until it resumes.
package com.mdroid.lib.core.rxjava;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

/**
 * Wraps a PausedHandler as an RxJava Scheduler, so every worker posts its tasks through that one
 * handler and tasks sent during a pause run on resume; disposing a worker or a task only sets a
 * flag that makes its pending runs return without running.
 */
public final class PausedHandlerScheduler extends Scheduler {
    private final PausedHandler mHandler;

    private PausedHandlerScheduler(PausedHandler handler) {
        mHandler = handler;
    }

    public static Scheduler from(PausedHandler handler) {
        return new PausedHandlerScheduler(handler);
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(mHandler);
    }

    private static final class HandlerWorker extends Worker {
        private final PausedHandler mHandler;
        private volatile boolean mDisposed;

        HandlerWorker(PausedHandler handler) {
            mHandler = handler;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (mDisposed) return Disposables.disposed();
            ScheduledRunnable scheduled = new ScheduledRunnable(this, RxJavaPlugins.onSchedule(run));
            mHandler.sendAction(scheduled, Math.max(0, unit.toMillis(delay)));
            return scheduled;
        }

        @Override
        public void dispose() {
            mDisposed = true;
        }

        @Override
        public boolean isDisposed() {
            return mDisposed;
        }
    }

    private static final class ScheduledRunnable implements Runnable, Disposable {
        private final HandlerWorker mWorker;
        private final Runnable mDelegate;
        private volatile boolean mDisposed;

        ScheduledRunnable(HandlerWorker worker, Runnable delegate) {
            mWorker = worker;
            mDelegate = delegate;
        }

        @Override
        public void run() {
            if (mDisposed || mWorker.mDisposed) return;
            try {
                mDelegate.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void dispose() {
            mDisposed = true;
        }

        @Override
        public boolean isDisposed() {
            return mDisposed || mWorker.mDisposed;
        }
    }
}

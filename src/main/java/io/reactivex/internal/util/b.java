package io.reactivex.internal.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Delivers values from a single thread while terminal signals may arrive from any thread;
 * the work-in-progress counter decides who emits the terminal event.
 */
public final class b {

    public static <T> void a(org.a.b<? super T> actual, T value, AtomicInteger wip, AtomicThrowable error) {
        // Emits only if no other emission or terminal signal holds wip.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            actual.a_(value);
            // A non-zero count here means a terminal signal arrived during a_, so it is emitted
            // here.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    actual.a(ex);
                } else {
                    actual.m_();
                }
            }
        }
    }

    public static void a(org.a.b<?> actual, Throwable t, AtomicInteger wip, AtomicThrowable error) {
        if (error.addThrowable(t)) {
            // Only the caller that moves wip from 0 emits the terminal signal.
            if (wip.getAndIncrement() == 0) {
                actual.a(error.terminate());
            }
        } else {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
        }
    }

    public static void a(org.a.b<?> actual, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.terminate();
            if (ex != null) {
                actual.a(ex);
            } else {
                actual.m_();
            }
        }
    }
}

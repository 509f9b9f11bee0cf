package com.mivibex.coresdk;

/**
 * Counts users of a shared resource: the first increment initializes it and the decrement that
 * brings the count back to zero releases it.
 */
public abstract class ReferenceCounter {
    private int count = 0;

    public abstract void doSomethingInitialize();

    public abstract void doSomethingRelease();

    public synchronized void increment() {
        if (count++ == 0) {
            doSomethingInitialize();
        }
    }

    public synchronized void decrement() {
        if (count == 0) {
            return;
        }
        if (--count == 0) {
            doSomethingRelease();
        }
    }

    public synchronized void resetAndRelease() {
        if (count > 0) {
            count = 0;
            doSomethingRelease();
        }
    }

    public synchronized int getCount() {
        return count;
    }

    public synchronized boolean hasReference() {
        return count > 0;
    }
}

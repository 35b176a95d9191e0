/*
 * These tests check that work given to TaskRunner.execute and RequestExecutor runs off the main
 * thread while its result, error or handed-over Runnable arrives on the main looper. Doubler
 * records the thread it ran on, and Recorder counts callbacks and notes whether each came on the
 * main looper. Robolectric runs messages posted to the main looper only when the test idles it, so
 * each test waits with LocalServer.await, which idles that looper until the callback has come.
 */
package com.dallero.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dallero.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Task runners work off the main thread and deliver their result or error on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    /** Doubles its input, or throws the given error; remembers the thread it ran on. */
    private static class Doubler extends TaskRunner<Integer, Integer> {
        /**
         * This is written on the worker thread and read on the test thread, so an AtomicReference
         * is used to pass it across.
         */
        final AtomicReference<Thread> ranOn = new AtomicReference<Thread>();
        private final Exception error;

        Doubler(Exception error) {
            this.error = error;
        }

        @Override
        public Integer execute(Integer input) throws Exception {
            ranOn.set(Thread.currentThread());
            // The given exception is thrown as is, so the error test can check that the very same
            // instance reaches onError.
            if (error != null) {
                throw error;
            }
            return input * 2;
        }
    }

    /** Records what arrives and whether it arrived on the main thread. */
    private static class Recorder extends TaskCallback<Integer, Integer> {
        Integer input;
        Integer result;
        Throwable error;
        /**
         * Counts callbacks, so the tests can require exactly one, and not both onResult and
         * onError.
         */
        int calls;
        boolean onMainThread;

        @Override
        public void onResult(Integer input, Integer result) {
            record(input);
            this.result = result;
        }

        @Override
        public void onError(Integer input, Throwable error) {
            record(input);
            this.error = error;
        }

        private void record(Integer input) {
            calls++;
            this.input = input;
            // True only when the calling thread's looper is the main looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void resultArrivesOnMainThread() {
        Doubler runner = new Doubler(null);
        final Recorder callback = new Recorder();
        // An input of 21 should come back as 42.
        TaskRunner.execute(runner, 21, callback);
        LocalServer.await(() -> callback.calls > 0);

        // The main looper's thread and the worker thread must differ.
        assertNotSame(Looper.getMainLooper().getThread(), runner.ranOn.get());
        assertTrue(callback.onMainThread);
        assertEquals(1, callback.calls);
        assertEquals(Integer.valueOf(21), callback.input);
        assertEquals(Integer.valueOf(42), callback.result);
        assertNull(callback.error);
    }

    @Test
    public void errorArrivesOnMainThread() {
        IOException failure = new IOException("offline");
        Doubler runner = new Doubler(failure);
        final Recorder callback = new Recorder();
        TaskRunner.execute(runner, 5, callback);
        LocalServer.await(() -> callback.calls > 0);

        assertNotSame(Looper.getMainLooper().getThread(), runner.ranOn.get());
        assertTrue(callback.onMainThread);
        assertEquals(1, callback.calls);
        assertEquals(Integer.valueOf(5), callback.input);
        // The same IOException instance must reach onError, not a wrapped copy.
        assertSame(failure, callback.error);
        assertNull(callback.result);
    }

    @Test
    public void requestExecutorDeliversOnMainThread() throws Exception {
        RequestExecutor executor = new RequestExecutor();
        final Recorder callback = new Recorder();
        executor.execute(new Doubler(null), 4, callback);
        LocalServer.await(() -> callback.calls > 0);
        assertTrue(callback.onMainThread);
        assertEquals(Integer.valueOf(8), callback.result);

        // A Runnable handed over from a background thread runs on the main thread.
        final AtomicReference<Boolean> ranOnMain = new AtomicReference<Boolean>();
        // The Runnable is handed over from a thread that is not the main one.
        Thread background = new Thread(() -> executor.execute(
                () -> ranOnMain.set(Looper.myLooper() == Looper.getMainLooper())));
        background.start();
        // Joining first makes sure the handover is done. Because ranOnMain stays null until the
        // Runnable runs, await waits for a non-null value.
        background.join();
        LocalServer.await(() -> ranOnMain.get() != null);
        assertTrue(ranOnMain.get());
    }
}

/*
 * Runs submitted jobs one at a time, in submission order, on a background thread named
 * "PackageProcessor". Before and after each job it sends message 0 and message 1, both carrying
 * the job, to a handler on the main looper. The worker is created lazily by a(job). With an idle
 * timeout, a worker that finds no job removes itself under the object's lock, and the next
 * submission starts a new thread.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class b {

    /**
     * Current worker; null before the first submission and again after an idle shutdown.
     */
    private b.a_2 a = null;
    /**
     * Stop flag checked by the worker loop; set by a() and cleared whenever a new worker starts.
     */
    private volatile boolean c = false;
    private Handler b_3 = new c(this, Looper.getMainLooper());
    private final boolean d;
    /**
     * Idle timeout in seconds; at 0 the worker polls every second and never stops by itself.
     */
    private int e = 0;
    private volatile b.b_2 f;

    public b() {
        this(false);
    }

    public b(boolean daemon) {
        this(daemon, 0);
    }

    public b(boolean daemon, int idleTimeout) {
        this.d = daemon;
        this.e = idleTimeout;
    }

    /**
     * Called from the worker while it holds this lock, so clearing the worker and setting the flag
     * cannot interleave with a submission.
     */
    private synchronized void a() {
        this.a = null;
        this.c = true;
    }

    /**
     * Synchronized with the worker's idle check, so a job is never added to a worker that has
     * already decided to stop.
     */
    public synchronized void a(b.b_2 job) {
        if(this.a == null) {
            this.a = new b.a_2();
            this.a.setDaemon(this.d);
            this.c = false;
            this.a.start();
        }

        this.a.a(job);
    }

    /**
     * Only b() is invoked directly by the worker; a() and c() are empty by default.
     */
    public abstract static class b_2 {
        public void a() {
        }

        public abstract void b();

        public void c() {
        }
    }

    private class a_2 extends Thread {
        private final LinkedBlockingQueue<b.b_2> b_3 = new LinkedBlockingQueue<>();

        public a_2() {
            super("PackageProcessor");
        }

        public void a(b.b_2 job) {
            this.b_3.add(job);
        }

        @Override
        public void run() {
            // seconds to wait for a job; with an idle timeout the thread stops when none arrives
            int poll = b.this.e > 0?b.this.e:1;

            while(!b.this.c) {
                try {
                    b.this.f = this.b_3.poll(poll, TimeUnit.SECONDS);
                    if(b.this.f != null) {
                        Message startMsg = b.this.b_3.obtainMessage(0, b.this.f);
                        b.this.b_3.sendMessage(startMsg);
                        b.this.f.b();
                        Message finishMsg = b.this.b_3.obtainMessage(1, b.this.f);
                        b.this.b_3.sendMessage(finishMsg);
                    } else if(b.this.e > 0) {
                        // Clears only when no job has been queued since the poll, under the submit lock.
                        // A worker that a newer one has replaced just ends.
                        synchronized(b.this) {
                            if(b.this.a != this) {
                                break;
                            }
                            if(this.b_3.isEmpty()) {
                                b.this.a();
                            }
                        }
                    }
                } catch (InterruptedException ex) {
                    // Interruption is only logged, and the loop continues until the stop flag is
                    // set.
                    com.xiaomi.channel.commonutils.logger.b.a(ex);
                }
            }

        }
    }
}

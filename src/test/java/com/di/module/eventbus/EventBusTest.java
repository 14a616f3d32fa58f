/*
 * Checks that the default EventBus delivers a posted EventMessage to the @Subscribe method of a
 * registered object, stops delivering after unRegister, and hands a post made on another thread to
 * the main looper rather than calling the subscriber on the posting thread. Both tests register
 * the one Subscriber field, and tearDown unregisters it so the singleton bus does not keep it
 * after a test ends.
 */
package com.di.module.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    /**
     * Records each delivered message together with the thread it arrived on, at the same index, so
     * a test can check both the payload and the thread.
     */
    public static class Subscriber {
        final List<EventMessage> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onMessageEvent(EventMessage message) {
            received.add(message);
            threads.add(Thread.currentThread());
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @After
    public void tearDown() {
        EventBus.getDefault().unRegister(subscriber);
    }

    @Test
    public void postReachesSubscribeMethodUntilUnregistered() {
        EventBus.getDefault().register(subscriber);
        EventBus.getDefault().post(new EventMessage(106, "book"));
        assertEquals(1, subscriber.received.size());
        assertEquals(106, subscriber.received.get(0).code);
        assertEquals("book", subscriber.received.get(0).obj);

        // After this, the post of 107 must leave the count at 1, which shows the subscriber no
        // longer receives posts.
        EventBus.getDefault().unRegister(subscriber);
        EventBus.getDefault().post(new EventMessage(107));
        assertEquals(1, subscriber.received.size());
    }

    @Test
    public void postFromBackgroundThreadIsDeliveredOnMainThread() throws Exception {
        EventBus.getDefault().register(subscriber);
        Thread worker = new Thread(() -> EventBus.getDefault().post(new EventMessage(108)));
        worker.start();
        worker.join();
        // Nothing has arrived yet even though the worker has finished, because the delivery waits
        // on the main looper, which runs only when idle() is called below.
        assertTrue(subscriber.received.isEmpty());

        // idle() runs the queued delivery on the main looper's thread, which is the thread the
        // last assertion expects.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(108, subscriber.received.get(0).code);
        assertEquals(Looper.getMainLooper().getThread(), subscriber.threads.get(0));
    }
}

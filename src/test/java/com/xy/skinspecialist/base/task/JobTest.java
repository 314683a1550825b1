/*
 * Submits twenty jobs to DataRequestThreadPool that all block on one latch, so every job is queued
 * or running at the same moment. The first job throws from run. After the latch is released, the
 * test checks that onPostRun still fired for every job, the throwing one included.
 */
package com.xy.skinspecialist.base.task;

import static org.junit.Assert.assertEquals;

import com.xy.skinspecialist.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class JobTest {

    // the request pool runs and finishes every job, one that throws and more than its threads and queue hold among them
    @Test
    public void everySubmittedJobRunsAndFinishes() {
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger ran = new AtomicInteger();
        // A copy-on-write list, because onPostRun may add from pool threads while the test thread
        // reads the size.
        List<Job> finished = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 20; i++) {
            final boolean throwing = i == 0;
            DataRequestThreadPool.submit(new Job() {
                @Override
                protected void run() {
                    ran.incrementAndGet();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    if (throwing) {
                        throw new IllegalStateException("unreadable reply");
                    }
                }

                @Override
                protected void onPostRun() {
                    finished.add(this);
                }
            });
        }
        // Released only after all twenty submit calls have returned, so the pool has to accept
        // every job while the earlier ones are still blocked.
        release.countDown();
        Host.await(() -> finished.size() == 20);
        // ran counts entries into run, so 20 shows no job was dropped, not merely that twenty
        // finish callbacks arrived.
        assertEquals(20, ran.get());
    }
}

/*
 * Holds a slot id, a coroutine Job and an active flag. The constructor sets the flag to true and
 * cancels the job, and the three getters return the stored values unchanged.
 */
package com.drasario.kotlin.flow.menu.ad;

import kotlinx.coroutines.Job;

/**
 * Session
 */
public final class AdSessionImpl implements AdSession {
    private int slotId;
    private final Job job;
    private boolean active;

    public AdSessionImpl(int slotId, Job job) {
        this.slotId = slotId;
        this.job = job;
        this.active = true;
        Job job1 = this.getJob();

        // the given job is cancelled as soon as the session is created
        if (job1 != null) {
            // Passing a null cause makes kotlinx.coroutines use its default cancellation
            // exception.
            job1.cancel((java.util.concurrent.CancellationException) null);
        }
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public int getSlotId() {
        return this.slotId;
    }

    @Override
    public Job getJob() {
        return this.job;
    }
}

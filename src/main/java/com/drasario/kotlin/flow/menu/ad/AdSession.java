package com.drasario.kotlin.flow.menu.ad;

import kotlinx.coroutines.Job;

/**
 * Ad session
 */
public interface AdSession {
    /**
     * Read-only view of a session: its active flag, its slot id and the job it holds.
     */
    boolean isActive();

    int getSlotId();

    Job getJob();
}

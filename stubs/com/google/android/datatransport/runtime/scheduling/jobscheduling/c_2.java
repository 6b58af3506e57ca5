// Stand-in for Google datatransport (scheduler configuration), which is not part of this build: only the members the code calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Set;

/**
 * Stand-in: the scheduler configuration, one value per priority.
 */
public abstract class c_2 {

    /**
     * Stand-in: the delay, the maximum delay and the flags of one priority.
     */
    public abstract static class a_2 {
        public static a_3 a() {
            return new com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2.b_3();
        }

        /**
         * Stand-in: builds a value.
         */
        public abstract static class a_3 {
            public abstract a_3 b(long delta);

            public abstract a_3 c(long maxAllowedDelay);

            public abstract a_2 a();
        }
    }

    /**
     * Stand-in: the conditions a job waits for.
     */
    public enum b_2 {
        NETWORK_UNMETERED,
        DEVICE_IDLE
    }

    public Set<b_2> flags;
}

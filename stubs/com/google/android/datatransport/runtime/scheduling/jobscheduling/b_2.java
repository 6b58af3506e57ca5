// Stand-in for Google datatransport (scheduler configuration), which is not part of this build: only the members the code calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Set;

/**
 * Stand-in: a value of the scheduler configuration.
 */
public final class b_2 extends c_2.a_2 {

    /**
     * Stand-in: builds a value; keeps nothing but the flags.
     */
    public static final class b_3 extends c_2.a_2.a_3 {
        public Set<c_2.b_2> c;

        @Override
        public c_2.a_2.a_3 b(long delta) {
            return this;
        }

        @Override
        public c_2.a_2.a_3 c(long maxAllowedDelay) {
            return this;
        }

        @Override
        public c_2.a_2 a() {
            return new b_2();
        }
    }
}

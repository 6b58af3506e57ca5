// Stand-in for Google datatransport (scheduler configuration), which is not part of this build: only the members the code calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Map;

/**
 * Stand-in: the scheduler configuration built from a clock and one value per priority.
 */
public final class a_2 extends c_2 {
    public a_2(b4.a_2 clock, Map<r3.b_2, c_2.a_2> values) {
    }
}

// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/**
 * Stand-in: does nothing.
 */
public class JobInfoSchedulerService extends android.app.job.JobService {
    public static int n;

    @Override
    public boolean onStartJob(android.app.job.JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(android.app.job.JobParameters params) {
        return false;
    }
}

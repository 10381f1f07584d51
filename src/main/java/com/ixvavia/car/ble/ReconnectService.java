/*
 * A job service whose only job is to start BLEService. When the job runs it starts the service and
 * at once calls jobFinished with a reschedule request. scheduleJob registers it as periodic job 1
 * targeting this class. onStopJob returns false, so a job that the system stops early is not
 * retried.
 */
package com.ixvavia.car.ble;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.ixvavia.library.utils.ApplicationUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ReconnectService extends JobService {
    private final static String TAG = "+++ " + ReconnectService.class.getSimpleName() + " +++";


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "++++++++++++++++++++++++++++++");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "On Start Command");
        return 0;
    }

    /**
     * Requests a 1500 ms period. The platform may stretch this to its own minimum periodic
     * interval, and the result code is only logged.
     */
    private void scheduleJob() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(ApplicationUtils.getApp(), ReconnectService.class);
        JobInfo.Builder builder = new JobInfo.Builder(1, componentName);
        builder.setPeriodic(1500);
        int result = jobScheduler.schedule(builder.build());
        Log.d(TAG, "Job scheduler result: " + result);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "On start job ID: " + jobParameters.getJobId());
        Intent intent = new Intent(this, BLEService.class);
        startService(intent);
        jobFinished(jobParameters, true);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.d(TAG, "On stop job: " + jobParameters.getJobId());
        return false;
    }
}

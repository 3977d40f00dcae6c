/*
 * Gives every screen a shared progress-dialog flow and an app lock driven by screen on/off events.
 * One static TaskRunner is shared by all activities: onResume makes the current activity its
 * listener and onPause clears it, so task callbacks reach only the foreground screen. onStart
 * waits delayMillis and shows a progress dialog only if the task is still running, and onSuccess,
 * onFailure, onCancel and onPause dismiss it. When the inactivity-lock setting is non-negative,
 * onResume registers a local receiver and starts the monitor service, onPause unregisters it, and
 * handleScreenEvent drops a superuser to the anonymous role after a long screen-off period.
 */
package com.ixlara.ecat.commonui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlara.ecat.commonui.ScreenMonitorService;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.Arrays;

import org.joda.time.Seconds;

import unnamed.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.AsyncTaskHelper;
import unnamed.FragmentLauncher;
import unnamed.SlideshowTimer;
import unnamed.Logger;
import unnamed.OrderActions;
import unnamed.ProgressDialogFragment;
import unnamed.ProgressDialogFragment2;
import unnamed.RolePermissions;
import unnamed.ServerApi;
import unnamed.SessionManager;
import unnamed.SettingsStore;
import unnamed.StringResourceIds;
import unnamed.BackgroundTask;
import unnamed.TaskRunner;
import unnamed.ViewIds;

/**
 * Common end user base class for activities.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements TaskRunner.TaskListener {

    /**
     * Shared by every activity; getActivityTracker creates it on first use with no listener.
     */
    public static TaskRunner activityTracker;

    public static final String TAG = BaseAppCompatActivity.class.getSimpleName();

    public BroadcastReceiver screenReceiver;

    /**
     * Chooses which dialog class is shown and dismissed; the two choices must match for a dialog
     * to be closed.
     */
    public boolean lockScreenEnabled = false;

    /**
     * Delay in milliseconds before the running-task check, so tasks that finish sooner never show
     * a dialog.
     */
    public int delayMillis = 1000;

    /**
     * Message resource passed to the progress dialog.
     */
    public int processingResId =  StringResourceIds.processing;

    /**
     * These two flags are passed unchanged to FragmentLauncher.showFragment.
     */
    public boolean transitionAnimate = true;

    public boolean transitionOverride = true;

    //=============================================================================================================

    public final void scheduleLockCheck(boolean delayed) {

        // The delayed path re-checks the task when the timer fires; the immediate path checks it
        // now.
        if ( delayed ) {

            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    triggerLockCheck(BaseAppCompatActivity.this);
                }

            }, delayMillis);
        }
        else {
            showLockIfNeeded();
        }
    }

    //=============================================================================================================

    public final void showLockIfNeeded() {


        // isDone is read when the check runs, not when it was scheduled, so a task that ended
        // during the delay shows nothing. Any exception is logged rather than thrown.
        try {

            // Show the dialog fragment while the task is still running
            if (!getActivityTracker().isDone()) {

                // The dialog class picked here must match the one dismissProgressDialog dismisses.
                // Changing lockScreenEnabled while a dialog is shown leaves it undismissed.
                if (lockScreenEnabled) {
                    // The shown-check prevents stacking a second dialog when several checks fire
                    // while one task runs.
                    if (!FragmentLauncher.isFragmentShown(this, ProgressDialogFragment2.class)) {
                        FragmentLauncher.showFragment(this, ProgressDialogFragment2.class, this.processingResId, this.transitionAnimate, this.transitionOverride);
                    }
                } else {
                    if (!FragmentLauncher.isFragmentShown(this, ProgressDialogFragment.class)) {
                        FragmentLauncher.showFragment(this, ProgressDialogFragment.class, this.processingResId, this.transitionAnimate, this.transitionOverride);
                    }
                }
            }
        }
        catch ( Exception ex ) {
            Logger.logError(TAG, ex);
        }

    }

    //=============================================================================================================

    @Override
    public void onCancel(BackgroundTask task) {

        // A cancelled task only closes the dialog; no error is reported.
        this.dismissProgressDialog();
    }

    //=============================================================================================================

    public static TaskRunner getActivityTracker() {

        // Created lazily with a null listener; onResume attaches the current activity.
        if ( activityTracker == null ) {
            activityTracker = new TaskRunner(null);
        }

        return activityTracker;
    }

    //=============================================================================================================

    public static void triggerLockCheck(BaseAppCompatActivity activity) {

        // Static entry used by the delayed runnable scheduled in scheduleLockCheck.
        activity.showLockIfNeeded();

    }

    public void showProgress() {

        // The bar is shown only when the notifications setting is on or a menu sync is pending;
        // hideProgress has no such condition.
        if (SettingsStore.getInstance().getSettings().notifications || AppUtils.isMenuSyncPending() ) {

            View view = findViewById(ViewIds.progressBar);
            if (view != null)
                view.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {

        // Layouts without this view are tolerated by the null check.
        View view = findViewById(ViewIds.progressBar);
        if ( view != null)
            view.setVisibility(View.GONE);
    }

    /**
     * Called with null on success to clear the last message, so overrides must accept
     * null.
     */
    public void onErrorMessage(String errorMessage) {

        // Override this in a derived class

    }

    /**
     * Receives failures that are not ServerApi.ErrorResponseException; the base does nothing.
     */
    public void onError(Throwable error) {

        // Override this in a derived class

    }

    //=============================================================================================================

    private void dismissProgressDialog() {
        // Picks the same class that showLockIfNeeded chose from lockScreenEnabled.
        if ( lockScreenEnabled )
            FragmentLauncher.dismissFragment(this, ProgressDialogFragment2.class);
        else
            FragmentLauncher.dismissFragment(this, ProgressDialogFragment.class);

    }

    //=============================================================================================================

    @Override
    public void onStart(BackgroundTask task) {

        // A task start always goes through the delayed check.
        this.scheduleLockCheck(true);

    }

    //=============================================================================================================

    @Override
    public void onSuccess(BackgroundTask task, Object result2) {

        // Successful execution
        this.dismissProgressDialog();

        // Clear the last error message
        this.onErrorMessage(null);
    }

    //=============================================================================================================

    @Override
    public void onFailure(BackgroundTask task, Throwable error) {

        // Unsuccessful execution
        if (error instanceof ServerApi.ErrorResponseException) {

            // For ErrorResponseException, pass along the error message
            String errorMessage = error.getMessage();

            // The dialog is closed before either error callback. Server error responses deliver
            // only their message text; every other failure passes the whole Throwable to onError.
            this.dismissProgressDialog();
            this.onErrorMessage(errorMessage);

        } else {

            // Pass along the detail exception
            this.dismissProgressDialog();
            this.onError(error);
        }

    }

    //=============================================================================================================

    /*  Release resources */
    public void releaseResources() {

        // Runs from onDestroy before the superclass teardown.
        AsyncTaskHelper.applyStyleToActivity(this);
        System.gc();

    }

    //=============================================================================================================

    /* push anonymous role */
    public final void resetUserRoles() {

        // Change the active superuser to anonymous
        if ( SessionManager.isUserActive() && RolePermissions.hasRole(UserRoles.Role.SUPERUSER) ) {

            // Replaces all current roles with ANONYMOUS only; this runs only for an active session
            // that holds SUPERUSER.
            RolePermissions.replaceRolesAndPrivileges(Arrays.asList(UserRoles.Role.ANONYMOUS), null);

        }

    }


    //=============================================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here but registered only in onResume and removed in onPause, so screen events
        // reach only the resumed activity.
        this.screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent data) {

                // The event travels as a serializable extra keyed by the ScreenEvent class name.
                final ScreenMonitorService.ScreenEvent screenEvent = (ScreenMonitorService.ScreenEvent) data.getSerializableExtra(ScreenMonitorService.ScreenEvent.class.getName());

                BaseAppCompatActivity.handleScreenEvent(BaseAppCompatActivity.this, BaseAppCompatActivity.this, screenEvent);
            }
        };

        // Hide the common progress view
        View progressView = findViewById(ViewIds.progressBar);
        // Starts the shared progress bar hidden when the layout has one.
        if (progressView != null)
            progressView.setVisibility(View.GONE);

    }

    //=============================================================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    //============================================================================================================

    @Override
    public void onDestroy() {

        this.releaseResources();
        super.onDestroy();
    }

    //============================================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    //============================================================================================================

    @Override
    public void onPause() {

        // We're no longer the active activity
        getActivityTracker().listener = null;

        // Closing on pause keeps the dialog off a screen that is leaving; onResume schedules a new
        // check if the task is still running.
        this.dismissProgressDialog();

        // Same condition as the registration in onResume, so the receiver is removed only in the
        // case where it was added. Any failure is logged.
        if ( SettingsStore.getLong(SettingsDTO.SettingType.LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS) >= 0 ) {

            try {

                // Disable screen monitoring
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.screenReceiver);
            } catch (Exception ex) {
                Logger.logError(TAG, ex);
            }
        }

        super.onPause();
    }


    //=============================================================================================================

    @Override
    public void onResume() {

        // Enable UI Listener for tracking the active activity
        getActivityTracker().listener = this;
        // Lets a task started on another screen show its dialog on this one after the usual delay.
        if ( !getActivityTracker().isDone() ) {

            // The task is still running, show its dialog after a delay
            this.scheduleLockCheck(true);
        }

        // Register for broadcasts (if the service is opted in)
        if ( SettingsStore.getLong(SettingsDTO.SettingType.LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS) >= 0 ) {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(OrderActions.ACTION_SCREEN_MONITOR);
            // Registration with LocalBroadcastManager means only broadcasts sent in this app's
            // process arrive.
            LocalBroadcastManager.getInstance(this).registerReceiver(this.screenReceiver, intentFilter);

            final Handler handler = new Handler();
            // The monitor service is started 100 ms after resume rather than synchronously.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Screen monitor start
                    sendServiceAction(BaseAppCompatActivity.this, OrderActions.ACTION_SCREEN_MONITOR);

                }
            }, 100);

        }


        // Set immersive mode for the guest and anonymous roles
        if (RolePermissions.hasRole(UserRoles.Role.GUEST)
                || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)) {
            // Guest and anonymous sessions run in immersive mode on every resume.
            AsyncTaskHelper.applyImmersiveMode((Activity) this);
        }

        super.onResume();

    }

    //============================================================================================================

    public static void sendServiceAction(BaseAppCompatActivity activity, String action) {

        // Send the action to the screen monitor service
        Intent intent = new Intent(activity, ScreenMonitorService.class);
        intent.setAction(action);
        // The action string tells ScreenMonitorService what to do: start monitoring or lock.
        activity.startService(intent);

    }

    //============================================================================================================

    public static void handleScreenEvent(BaseAppCompatActivity activity, Context context, ScreenMonitorService.ScreenEvent screenEvent) {

        // Lock the app when requested or when the screen was off longer than the inactivity limit
        final long lockScreenNumberSeconds = SettingsStore.getLong(SettingsDTO.SettingType.LOCK_APP_FOR_SCREEN_INACTIVITY_MIN_SECONDS);
        // A negative setting disables locking; for whole-number settings, > -1 is the same test as
        // the >= 0 used in onResume and onPause.
        final boolean lockScreenFromMonitor = lockScreenNumberSeconds > -1;

        // Verify if the app lock is needed based on opted in service and timeout
        if (lockScreenFromMonitor) {

            // App lock request: the first state report after the monitor started
            boolean lockScreenRequested = (screenEvent.screenOnCount == 1);
            // A screenOnCount of 1 marks the first report after the monitor started; that alone
            // resets a superuser to anonymous.
            if (lockScreenRequested) {

                // Drop back to the anonymous role
                activity.resetUserRoles();
            }
            else {

                // Check for inactivity time elapse: the screen went off and came back on since the
                // last reset
                if (screenEvent.screenOnTime.isAfter(screenEvent.screenOffTime)) {

                    // Check for time elapse
                    int secondsElapsed = Seconds.secondsBetween(screenEvent.screenOffTime, screenEvent.screenOnTime).getSeconds();
                    // With a limit of 300 seconds, a screen off for 360 seconds gives 360 > 300,
                    // which locks and resets roles. Exactly 300 seconds does not lock.
                    if (secondsElapsed > lockScreenNumberSeconds) {

                        // Screen monitor lock
                        sendServiceAction(activity, OrderActions.ACTION_SCREEN_LOCK);

                        // Drop back to the anonymous role
                        activity.resetUserRoles();
                    }
                }
            }
        }
    }

    //============================================================================================================

    @Override
    public void onUserInteraction() {

        super.onUserInteraction();
        // Each touch or key press restarts the slideshow timer.
        SlideshowTimer.getInstance().reset();
    }

}

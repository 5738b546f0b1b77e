/*
 * Shows a dialog that offers to install a downloaded OS update now or delay it, with a countdown
 * after which the install starts on its own. onCreate injects dependencies, reads the timeout and
 * builds the dialog, and onResume shows it and starts the timer. Button clicks, cancel, dismiss,
 * onPause and the timer's end each lead either to InstallNowTask or to a rescheduled retry job,
 * and both outcomes call finish. The mDecisionMade flag, shared by all these paths, is meant to
 * let only the first of them record a metric and act.
 */
package com.amazon.device.software.ota.override;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.software.ota.override.remote.IdleOverrideSettings;

import javax.inject.Inject;

public class IdleOverrideActivity extends Activity {
    private static final String TAG = IdleOverrideActivity.class.toString();

    @Inject
    InstallNowTask mInstallNowTask;

    @Inject
    OTAOverrideJobScheduler mOverrideJobScheduler;

    @Inject
    IdleOverrideMetrics mIdleOverrideMetrics;

    private AlertDialog mAlertDialog;
    private TextView mCountdownTextView;
    /**
     * Countdown length in milliseconds, taken from the launching intent or the settings default.
     * It sets both the initial text and the timer.
     */
    private long mTimeoutMillis;
    /**
     * Set by whichever path acts first (install click, delay, cancel, home press or timeout) and
     * reset to false each time onResume shows the dialog. The other paths check it, so one showing
     * records one outcome.
     */
    private boolean mDecisionMade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // perform dependency injection
        ((OTAOverrideApplication)getApplicationContext()).inject(this);

        // Get the timeout length from the intent
        mTimeoutMillis = getIntent().getLongExtra("dialog_timeout_extra_key",
                            IdleOverrideSettings.DIALOG_SETTING_MILLIS_DEFAULT_VALUE);

        LayoutInflater overrideDialogInflater = getLayoutInflater();
        LinearLayout overrideLinearLayout = findViewById(R.layout.ota_override_dialog);
        View overrideView = overrideDialogInflater.inflate(R.layout.ota_override_dialog, overrideLinearLayout);

        setListenersForButtons(overrideView);
        setInitialCountdownView(overrideView);

        mAlertDialog = getAlertDialog(overrideView);
        mAlertDialog.setOnCancelListener(getCancelListener());
        mAlertDialog.setOnDismissListener(getOnDismissListener());
    }

    private void setListenersForButtons(View overrideView){
        Button installButton = overrideView.findViewById(R.id.installButton);
        installButton.setOnClickListener(getInstallListener());

        Button delayButton = overrideView.findViewById(R.id.delayButton);
        delayButton.setOnClickListener(getDelayListener());
    }

    private void setInitialCountdownView(View overrideView) {
        // Integer division drops the remainder, so 30500 ms shows as 30 seconds.
        long timeout = mTimeoutMillis / 1000;
        String timeoutText = String.format(getResources().getString(R.string.bottom_message), timeout);

        mCountdownTextView = overrideView.findViewById(R.id.textView3);
        mCountdownTextView.setText(timeoutText);
    }

    /**
     * The dialog is cancelable, so pressing back fires the cancel listener set in onCreate, which
     * delays the install.
     */
    private AlertDialog getAlertDialog(View overrideView) {
        return new AlertDialog.Builder(this)
                .setView(overrideView)
                .setTitle(R.string.ota_alert_title_string)
                .setMessage(R.string.install_message)
                .setCancelable(true)
                .create();
    }

    private View.OnClickListener getInstallListener() {
        return (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "User selected install now, launching install task");
                // Set before finish, because finish dismisses the dialog and the dismiss listener
                // would otherwise record a home press.
                mDecisionMade = true;
                mIdleOverrideMetrics.recordUserInstall();
                mInstallNowTask.execute();
                finish();
            }
        });
    }

    private View.OnClickListener getDelayListener() {
        return (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "User selected delay, rescheduling");
                delayInstall();
            }
        });
    }

    private DialogInterface.OnCancelListener getCancelListener() {
        return (new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.i(TAG, "User selected cancel, rescheduling");
                delayInstall();
            }
        });
    }

    private DialogInterface.OnDismissListener getOnDismissListener() {
        // Runs on every dismissal, including the one finish performs after a decision. The flag
        // decides whether the dismissal counts as leaving the app.
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // if there's no decision yet, the user must have pressed home
                if(!mDecisionMade) {
                    Log.i(TAG, "onDismiss without a decision, assume user pressed home - delaying");
                    userPressedHome();
                } else {
                    Log.i(TAG, "Decision already made in onDismiss");
                }
            }
        };
    }

    private void delayInstall() {
        mDecisionMade = true;
        mIdleOverrideMetrics.recordUserDelayed();
        delayImpl();
    }

    private void userPressedHome() {
        mDecisionMade = true;
        mIdleOverrideMetrics.recordUserPressedHome();
        delayImpl();
    }

    /**
     * Cancels the scheduler's jobs before scheduling the retry, then closes the activity. The
     * delay, cancel and home-press paths all end here.
     */
    private void delayImpl() {
        mOverrideJobScheduler.cancelAllJobs();
        mOverrideJobScheduler.scheduleRetryJob();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // only show the dialog and start the countdown if it isn't already showing
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
            // A new showing starts without a decision, so the timer and the listeners can act
            // again.
            mDecisionMade = false;

            // Ticks every second, and onTick rounds down, so 9999 ms remaining shows 9 seconds.
            new CountDownTimer(mTimeoutMillis, 1000) {
                public void onTick(long timeRemaining) {
                    long secsRemaining = timeRemaining / 1000;
                    String timeoutText = String.format(getResources().getString(R.string.bottom_message), secsRemaining);
                    mCountdownTextView.setText(timeoutText);
                }

                public void onFinish() {
                    // Installs only if no click, cancel or pause acted during the countdown.
                    if (!mDecisionMade ) {
                        Log.i(TAG, String.format("Dialog timed out after %d seconds, installing", mTimeoutMillis / 1000));
                        mDecisionMade = true;
                        mIdleOverrideMetrics.recordTimeoutInstall();
                        mInstallNowTask.execute();
                        finish();
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(mAlertDialog != null && mAlertDialog.isShowing()) {
            Log.i(TAG, "Dialog showing in onPause, dismissing");
            mAlertDialog.dismiss(); //dismiss before scheduling

            // without a decision, assume the user pressed home
            if (!mDecisionMade) {
                Log.i(TAG, "onPause without a decision, assume user pressed home - delaying");
                // This check and the dismiss listener both test and set the flag, so only one of
                // them records the home press.
                userPressedHome();
            }
        } else {
            Log.i(TAG, "Dialog already dismissed in onPause");
        }
    }

    @Override
    public void finish() {
        // An IllegalArgumentException from dismiss is ignored so that super.finish still runs.
        try {
            mAlertDialog.dismiss();
        } catch (IllegalArgumentException e) {
            //nop
        }
        super.finish();
    }
}

/*
 * Start-up screen that empties the local Paper books once per day, then picks a storage path and
 * opens HomeActivity. Public builds first fetch and activate Firebase Remote Config, then request
 * the Firebase instance id, which becomes both Constants.STORAGE_PATH and the TubeDb instance id.
 * Other builds use a fixed path and go straight home. A failure in either network step shows a
 * retry snackbar and the screen stays put.
 */
package com.apps.lifesavi.itube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.apps.BuildConfig;
import com.apps.R;
import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.utils.AppUtils;
import com.apps.lifesavi.itube.utils.DateTimeUtils;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.paperdb.Paper;

public class SplashScreenActivity extends AppCompatActivity {

    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        coordinatorLayout = findViewById(R.id.coordinatelayout);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        FirebaseApp.initializeApp(this);

        Paper.init(this);
        // Clear the local books on the first launch of the day.
        boolean isTodayOpen = Paper.book().read(DateTimeUtils.getCurrentDate() + "", false);
        if (!isTodayOpen) {
            // The default book that holds the date flags is destroyed too, so after the reset it
            // holds only today's flag; the PAPER_DB_CONSISTENT book of saved videos is not touched
            // here.
            Paper.book().destroy();
            Paper.book(Constants.PaperDbConstants.PAPER_DB_FIREBASE_LOCAL).destroy();
            // Reinitialize as PaperDB does not exist anymore.
            Paper.init(this);
            Paper.book().write(DateTimeUtils.getCurrentDate() + "", true);
        }

        if (BuildConfig.IS_PUBLIC_VERSION) {
            setRemoteConfig();
        } else {
            Constants.STORAGE_PATH = "healer";
            proceedToHome();
        }
    }

    private void setRemoteConfig() {

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults come from the XML resource; the instance-id step runs only if
        // fetch-and-activate succeeds.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_default_values);

        Task<Boolean> configTask = firebaseRemoteConfig.fetchAndActivate();
        configTask.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    getFirebaseInstanceId();
                } else {
                    showNetworkErrorSnackBar();
                }
            }
        });
    }

    private void showNetworkErrorSnackBar() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Check your internet connectivity!", Snackbar.LENGTH_INDEFINITE);
        // The snackbar stays until Retry is tapped, and Retry repeats only the instance-id
        // request, not the Remote Config fetch.
        snackbar.setAction("Retry", v -> {
            snackbar.dismiss();
            getFirebaseInstanceId();
        });
        snackbar.show();
    }

    private void getFirebaseInstanceId() {
        // Get Instance id.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // The storage path is set before HomeActivity starts, so code that runs there sees
                // the instance id.
                Constants.STORAGE_PATH = task.getResult().getId();
                TubeDb.setInstanceId(task.getResult().getId());
                proceedToHome();
            } else {
                showNetworkErrorSnackBar();
            }
        });
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.msg_new_update_available);
        builder.setCancelable(false);
        builder.setMessage(R.string.msg_update_detail);

        // Both buttons lead to HomeActivity, and Update also opens the app's store page; the
        // dialog is not cancelable, so a button is the only way out.
        builder.setPositiveButton(R.string.lbl_update, (dialogInterface, i) -> {
            proceedToHome();
            AppUtils.openAppInPlayStore();
            dialogInterface.dismiss();
        });

        builder.setNegativeButton(R.string.lbl_later, (dialogInterface, which) -> {
            dialogInterface.dismiss();
            proceedToHome();
        });

        builder.show();
    }

    private void proceedToHome() {
        // finish removes the splash screen, so back from HomeActivity does not return to it.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

}

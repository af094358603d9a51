/*
 * Posted with a delay by the welcome screen, it checks hasUpdate when it runs and either shows the
 * update dialog or opens the home page and finishes the welcome screen.
 */
package com.weldazo.lbscate.ui;

import android.content.Intent;

import com.weldazo.lbscate.ui.home.Homepage;

final class DelayedStartTask implements Runnable {

    private WelcomeActivity activity;

    DelayedStartTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.hasUpdate) {
            activity.showUpdateDialog();
        } else {
            activity.startActivity(new Intent(activity, Homepage.class));
            activity.finish();
        }
    }
}

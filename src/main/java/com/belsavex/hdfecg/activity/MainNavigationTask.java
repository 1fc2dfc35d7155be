/*
 * Runnable that opens the main screen from the welcome screen and then finishes the welcome
 * screen, so pressing Back does not return to it.
 */
package com.belsavex.hdfecg.activity;

import android.content.Intent;

class MainNavigationTask implements Runnable {
    final WelcomeActivity welcomeActivity;

    MainNavigationTask(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(welcomeActivity, MainActivity.class);
        welcomeActivity.startActivity(intent);
        welcomeActivity.finish();
    }
}

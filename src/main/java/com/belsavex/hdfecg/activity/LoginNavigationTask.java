/*
 * Runnable that opens the login screen from the welcome screen and then finishes the welcome
 * screen, so pressing Back on the login screen does not return to it.
 */
package com.belsavex.hdfecg.activity;

import android.content.Intent;

class LoginNavigationTask implements Runnable {
    final WelcomeActivity welcomeActivity;

    LoginNavigationTask(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(welcomeActivity, LoginActivity.class);
        welcomeActivity.startActivity(intent);
        welcomeActivity.finish();
    }
}

/*
 * Runnable that has the welcome screen copy its ecg.db asset file and does nothing else.
 */
package com.belsavex.hdfecg.activity;

class InitDatabaseTask implements Runnable {
    final WelcomeActivity welcomeActivity;

    InitDatabaseTask(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void run() {
        welcomeActivity.copyAssetFile("ecg.db");
    }
}

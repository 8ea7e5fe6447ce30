/*
 * Click callback that starts the levels screen from the main menu activity it holds.
 */
package net.brironor.eugine.flipflop;

import android.content.Intent;

import app.ui.Animations;

class OpenLevelsListener implements Animations.ClickListener {
    final MainGameActivity mainActivity;

    @Override
    public void onClick() {
        Intent intent = new Intent(mainActivity, LevelsActivity.class);
        mainActivity.startActivity(intent);
    }

    OpenLevelsListener(MainGameActivity activity) {
        mainActivity = activity;
    }
}

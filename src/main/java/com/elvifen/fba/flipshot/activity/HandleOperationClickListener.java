/*
 * Click listener for HandleOperationActivity. For any clicked view it starts the game through the
 * activity's static startPlayGame helper and then finishes the activity.
 */
package com.elvifen.fba.flipshot.activity;

import android.view.View;

final class HandleOperationClickListener
        implements android.view.View.OnClickListener {
    final HandleOperationActivity activity;

    HandleOperationClickListener(HandleOperationActivity handleoperationactivity) {
        activity = handleoperationactivity;
    }

    /**
     * Starts the game, then closes this screen.
     */
    public final void onClick(View view) {
        HandleOperationActivity.startPlayGame(activity);
        activity.finish();
    }
}

/*
 * Has no layout of its own: each resume opens PlayGameActivity with the game extras and finishes
 * itself.
 */
package com.elvifen.fba.flipshot.activity;

import android.content.Intent;

public class LoadStateDummyActivity extends BaseActivity
{
    @Override
    protected void onResume()
    {
        Intent gameIntent = new Intent(this, PlayGameActivity.class);
        gameIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PlayGameActivity.putGameExtras(gameIntent);
        startActivity(gameIntent);
        finish();
        super.onResume();
    }
}

/*
 * Dialog-styled screen with three buttons: rate-now and feedback hand off to HomeUtils, and every
 * click, including rate-later, ends the screen.
 */
package com.fenrotia.photo.editor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HomeUtils;

/**
 * Dialog-styled screen asking the user to rate the app or send feedback.
 */
public class FeaturesRatingDialogActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_features_rating);
        findViewById(R.id.btnRateNow).setOnClickListener(this);
        findViewById(R.id.btnRateFeedback).setOnClickListener(this);
        findViewById(R.id.btnRateLater).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRateNow) {
            HomeUtils.goRate(this);
        } else if (view.getId() == R.id.btnRateFeedback) {
            HomeUtils.goFeedback(this);
        }
        // Runs after every button, so rate-later only closes the screen, and the other two close
        // it once their HomeUtils call returns.
        finish();
    }
}

/*
 * Shows the intro layout and closes on request; closeIntro takes a View so it fits a click
 * handler, and finish returns to the screen beneath.
 */
package com.ZallaLix.messironaldoneymarcalling.MaterialIntro;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ZallaLix.messironaldoneymarcalling.R;

/**
 * The tutorial: the steps of staging a call, and a button that closes it.
 */
public class MainIntroActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
    }

    public void closeIntro(View view) {
        finish();
    }
}

/*
 * Shows a splash layout for seven seconds, then opens MainActivity and finishes, so pressing back
 * does not return to the splash.
 */
package com.landevex.lifeskills;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class MainSplash extends AppCompatActivity {
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mainsplash);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent main = new Intent(MainSplash.this, MainActivity.class);
                startActivity(main);
                finish();
            }
        },7000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending callbacks cancels the delayed launch if the splash is destroyed
        // before the seven seconds pass.
        handler.removeCallbacksAndMessages(null);
    }

}

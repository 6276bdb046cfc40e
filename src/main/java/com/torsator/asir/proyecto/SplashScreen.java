/*
 * Shows the splash layout without a title bar for five seconds, then closes itself and opens the
 * main menu from a timer thread.
 */
package com.torsator.asir.proyecto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity{
    /**
     * Wait in milliseconds before the timer task runs.
     */
    long Delay = 5000;
    Timer RunSplash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        // Espera 5 segundos y pasa a la actividad principal
        RunSplash = new Timer();
        TimerTask ShowSplash = new TimerTask() {
            @Override
            public void run() {
                finish();
                Intent myIntent = new Intent(SplashScreen.this, MainActivity.class);
                SplashScreen.this.startActivity(myIntent);
            }
        };
        RunSplash.schedule(ShowSplash, Delay);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending task if the activity is destroyed before the delay ends, so leaving
        // early does not still open the main menu.
        RunSplash.cancel();
        super.onDestroy();
    }
}

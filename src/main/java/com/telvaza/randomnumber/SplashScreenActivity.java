/*
 * Shows a portrait, untitled splash layout. Each time the activity resumes, it starts a background
 * thread that waits about 200 ms, opens MainActivity and finishes itself. Back presses are
 * swallowed, so the wait cannot be skipped.
 */
package com.telvaza.randomnumber;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;

public class SplashScreenActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    protected void onResume(){
        super.onResume();

        Thread splashScreenTimer = new Thread(){
            public void run(){
                // prepare gives this thread a Looper; it is told to quit before loop, so loop
                // returns at once and the thread ends.
                Looper.prepare();
                try{
                    sleep(200);
                } catch(InterruptedException e){
                    e.printStackTrace();
                } finally{
                    // Because this is in finally, MainActivity still opens and the splash still
                    // finishes even when the sleep is interrupted.
                    Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mIntent);
                    finish();
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }
        };
        // Each onResume starts a fresh thread, so returning to this activity before it finishes
        // schedules another launch.
        splashScreenTimer.start();
    }

    //disable the back button
    @Override
    public void onBackPressed(){
    }
}

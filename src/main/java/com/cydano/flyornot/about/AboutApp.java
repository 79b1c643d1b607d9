/*
 * Shows the about screen by laying out activity_about_app when created; it keeps no state and
 * handles no input.
 */
package com.cydano.flyornot.about;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cydano.flyornot.R;

/** Tells what the app is **/
public class AboutApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
    }
}

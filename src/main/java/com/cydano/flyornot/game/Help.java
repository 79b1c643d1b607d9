/*
 * Shows the how-to-play screen by laying out activity_help when created, with no state and no
 * input handling of its own.
 */
package com.cydano.flyornot.game;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cydano.flyornot.R;

/** Tells how to play **/
public class Help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}

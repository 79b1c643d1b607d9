/*
 * Runs the main menu: one layout holds three panels (main menu, difficulty picker, top score
 * table), and each click handler set up in onCreate shows one panel and hides the others, with
 * slide animations. The difficulty buttons start GameStart with a mode string and close this menu,
 * while the about and help screens open on top of it. The only shared state is the three panel
 * layouts and the DB_Manager singleton, which supplies fresh top scores each time the score panel
 * opens. onResume puts the main panel back on every return, and the back key asks for confirmation
 * before the process exits.
 */
package com.cydano.flyornot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydano.flyornot.about.AboutApp;
import com.cydano.flyornot.database.DB_Manager;
import com.cydano.flyornot.game.GameStart;
import com.cydano.flyornot.game.Help;
import com.google.android.gms.analytics.HitBuilders;

public class FlyOrNot extends AppCompatActivity {
    /** Declaring layouts - dynamic control of views **/
    private LinearLayout main_layout;
    /**
     * Picker with the three difficulty buttons. Together with main_layout and top_score_layout, it
     * is switched by setting one panel VISIBLE and the other two GONE.
     */
    private LinearLayout start_layout;
    private LinearLayout top_score_layout;

    /** Declaring variables for buttons **/
    private Button btn_back;
    private Button btn_back2;
    private Button btn_start;
    private Button btn_top_score;
    private Button btn_start_eassy_mode;
    private Button btn_start_medium_mode;
    private Button btn_start_dificult_mode;

    /** Textviews for displaying top score info data on top_score_layout **/
    private TextView tv_top_score_eassy;
    private TextView tv_top_score_medium;
    private TextView tv_top_score_diff;
    private TextView tv_top_scorer_eassy;
    private TextView tv_top_scorer_medium;
    private TextView tv_top_scorer_diff;

    /** Database manager instance **/
    DB_Manager dbManager;

    /** Activity onCreate **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_or_not);

        // The first getInstance call in the process copies the bundled database if it is missing
        // and opens it, on this thread. Later calls return the same instance.
        dbManager = DB_Manager.getInstance(this);

        /** Initializing all layout components **/
        main_layout = findViewById(R.id.main_layout);
        start_layout = findViewById(R.id.start_layout);
        top_score_layout = findViewById(R.id.top_score_layout);
        btn_back = findViewById(R.id.btn_back);
        btn_back2 = findViewById(R.id.btn_back2);
        btn_start = findViewById(R.id.btn_start);
        tv_top_score_diff = findViewById(R.id.tv_top_score_diff);
        tv_top_scorer_diff = findViewById(R.id.tv_top_scorer_diff);
        tv_top_score_medium = findViewById(R.id.tv_top_score_medium);
        tv_top_scorer_medium = findViewById(R.id.tv_top_scorer_medium);
        tv_top_score_eassy = findViewById(R.id.tv_top_score_eassy);
        tv_top_scorer_eassy = findViewById(R.id.tv_top_scorer_eassy);
        btn_top_score = findViewById(R.id.btn_top_score);
        btn_start_eassy_mode = findViewById(R.id.btn_start_eassy_mode);
        btn_start_medium_mode = findViewById(R.id.btn_start_medium_mode);
        btn_start_dificult_mode = findViewById(R.id.btn_start_dificult_mode);

        /** Opens start_layout **/
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding main and top_score layouts
                main_layout.setVisibility(View.GONE);
                // Hiding the score panel as well leaves only one panel visible, whichever panel
                // was showing before.
                top_score_layout.setVisibility(View.GONE);
                // Setting animation when it's not visible
                main_layout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out_extended));
                // Displaying start_layout with given animation
                start_layout.setVisibility(View.VISIBLE);
                start_layout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in));
            }
        });

        /** Go back to main_layout button on start_layout **/
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding layouts
                start_layout.setVisibility(View.GONE);
                // Both other panels are hidden, so the result is the main menu whichever panel was
                // on screen.
                top_score_layout.setVisibility(View.GONE);
                // Set animation and view-mode
                start_layout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out_extended));
                main_layout.setVisibility(View.VISIBLE);
                main_layout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in));
            }
        });

        /** Game layouts change on specified difficulty mode statements **/
        btn_start_eassy_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going to GameStart Activity
                startActivity(new Intent(FlyOrNot.this, GameStart.class).putExtra("play_mode", "1800"));
                overridePendingTransition(R.anim.push_left_in, R.anim.style_static);
                finish();
            }
        });

        btn_start_medium_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FlyOrNot.this, GameStart.class).putExtra("play_mode", "1400"));
                overridePendingTransition(R.anim.push_left_in, R.anim.style_static);
                finish();
            }
        });

        btn_start_dificult_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FlyOrNot.this, GameStart.class).putExtra("play_mode", "1000"));
                overridePendingTransition(R.anim.push_left_in, R.anim.style_static);
                finish();
            }
        });

        /** Setting multiple textview format for displaying top player and score informations **/
        btn_top_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking top score and top scorer from database and displaying on textview
                tv_top_score_eassy.setText(String.valueOf(dbManager.getTopScore("eassy")));
                tv_top_score_medium.setText(String.valueOf(dbManager.getTopScore("medium")));
                tv_top_score_diff.setText(String.valueOf(dbManager.getTopScore("difficult")));
                tv_top_scorer_eassy.setText(String.valueOf(dbManager.getTopScorer("eassy")));
                tv_top_scorer_medium.setText(String.valueOf(dbManager.getTopScorer("medium")));
                tv_top_scorer_diff.setText(String.valueOf(dbManager.getTopScorer("difficult")));
                // Hiding main layout
                main_layout.setVisibility(View.GONE);
                main_layout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out));
                // Displaying top_score_layout with animation
                top_score_layout.setVisibility(View.VISIBLE);
                top_score_layout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in));
            }
        });

        /** Button for going back to main layout from top score layout **/
        btn_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding layouts
                start_layout.setVisibility(View.GONE);
                // Mirrors btn_back: both secondary panels are hidden, then the main menu slides
                // back in from the right.
                top_score_layout.setVisibility(View.GONE);
                // Setting animation and view
                top_score_layout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out_extended));
                main_layout.setVisibility(View.VISIBLE);
                main_layout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in));
            }
        });

        /** TRACK STATISTICS **/
        AppAnalytics.tracker().send(new HitBuilders.EventBuilder()
                .setCategory("ui").setAction("open")
                .setLabel(getString(R.string.app_name))
                .build());
    }

    /** Go to AboutApp **/
    public void goAbout(View view){
        // Takes a View so it can serve as a click handler. Unlike the mode buttons it does not
        // call finish(), so going back from AboutApp returns here.
        startActivity(new Intent(FlyOrNot.this, AboutApp.class));
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /** Go to HelpActivity **/
    public void goHelp(View view){
        startActivity(new Intent(FlyOrNot.this, Help.class));
        // Same pattern as goAbout: the help screen opens over the menu with the upward slide pair.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    protected void onResume() {
        // Runs on first show and after returning from AboutApp or Help, so the menu always comes
        // back on the main panel whichever panel was open before.
        super.onResume();
        // Hiding two layouts and showing main layout
        start_layout.setVisibility(View.GONE);
        top_score_layout.setVisibility(View.GONE);
        main_layout.setVisibility(View.VISIBLE);
    }
    /** OnBackButton clicked - create AlertDialog for exit **/
    @Override
    public void onBackPressed() {
        // With setCancelable(false), the dialog closes only through its two buttons; "No" has a
        // null listener, so it just dismisses.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Are you sure to want to quit?");
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // finish() closes the activity, and System.exit(0) then ends the whole process.
                FlyOrNot.this.finish();
                System.exit(0);
            }
        });
        alertDialog.setNegativeButton("No", null);
        alertDialog.show();
    }
    /** Handles configuration changes such as screen orientation without recreating the activity **/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Adds nothing to the default handling.
        super.onConfigurationChanged(newConfig);
    }
}

/*
 * Ends a round. It reads the score and the answer time from the starting intent, maps the time to
 * a difficulty key, and shows the name entry only when the score beats that key's stored top
 * score. Save needs a name that is not blank, then writes both the score and the name for that
 * key. Save, Main menu and Back all return to FlyOrNot through goMainMenu.
 */
package com.cydano.flyornot.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydano.flyornot.FlyOrNot;
import com.cydano.flyornot.R;
import com.cydano.flyornot.database.DB_Manager;

/**
 * Shows the score a round reached. A score that beats the top score of its difficulty is kept
 * with the player's name.
 */
public class AchivedScore extends AppCompatActivity {
    private EditText et_name;
    private String score;
    private String diff_mode;

    DB_Manager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achived_score);

        dbManager = DB_Manager.getInstance(this);
        score = getIntent().getStringExtra("achived_score");
        // The difficulty names that FlyOrNot reads, by answer time in ms
        String play_mode = getIntent().getStringExtra("play_mode");
        // For example "1400" gives "medium", while "1000" and any other value fall through to
        // "difficult".
        if (play_mode.equals("1800")) {
            diff_mode = "eassy";
        } else if (play_mode.equals("1400")) {
            diff_mode = "medium";
        } else {
            diff_mode = "difficult";
        }

        et_name = findViewById(R.id.et_name);
        ((TextView) findViewById(R.id.tv_achived_score)).setText(score);

        // A new top score asks for the player's name
        if (Integer.valueOf(score) > dbManager.getTopScore(diff_mode)) {
            findViewById(R.id.new_record_layout).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed, so a name of only spaces counts as empty and is refused.
                String name = et_name.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(AchivedScore.this, "Please enter your name", Toast.LENGTH_SHORT).show();
                    return;
                }
                dbManager.setTopScore(score, diff_mode);
                dbManager.setTopScorer(name, diff_mode);
                goMainMenu();
            }
        });

        findViewById(R.id.btn_main_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goMainMenu();
            }
        });
    }

    /**
     * Finishing after the start drops this screen from the back stack, so Back on the menu does
     * not return here.
     */
    private void goMainMenu() {
        startActivity(new Intent(AchivedScore.this, FlyOrNot.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        goMainMenu();
    }
}

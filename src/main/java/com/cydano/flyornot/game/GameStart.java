package com.cydano.flyornot.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydano.flyornot.FlyOrNot;
import com.cydano.flyornot.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class GameStart extends AppCompatActivity {
	//Layout variables
	private TextView tv_score,tv_anial_name;
	private Button btn_yes,btn_no,btn_play;
	private ImageView iv_animals;
	private LinearLayout game_layout;
	
	int[] yes_id;
	int[] no_id;
	
	String[] yes_name_list;
	String[] no_name_list;
	
	//Variables
	private int point = 0;
	/**
	 * Starts outside the index range 0..39, so the first draw can never equal it.
	 */
	private int previous = 1111;
	private static final int ans_yes = 1;
	private static final int ans_no = 0;
	private int correct_ans;
	private int PLAY_MODE = 0;
	
	MediaPlayer playerCorrect,playerWrong;
	MusicPlay music;
	
	//Timer and Timer Task 
	Timer timer;
	TimerTask timerTask;
	
	/**
	 * Created on the main thread, so work posted to it runs there and may touch views.
	 */
	final Handler handler = new Handler();

	int rn;

	int picno;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Setting layout
		setContentView(R.layout.activity_game_start);

		//Get Game Play Mode
		Intent intent = getIntent();
		// The extra arrives as a string and is the timer delay in milliseconds; a missing or
		// non-numeric value throws here.
		PLAY_MODE = Integer.valueOf(intent.getStringExtra("play_mode"));
		
		//Set pic id array
		setList();

		//Get string array
		yes_name_list = getResources().getStringArray(R.array.yes_name_list);
		no_name_list = getResources().getStringArray(R.array.no_name_list);

		//Initialize MusicPlay class
		music = new MusicPlay();
		
		//Find View by ID 
		game_layout = findViewById(R.id.game_layout);
		btn_play = findViewById(R.id.btn_play);
		btn_yes = findViewById(R.id.btn_yes);
		btn_no = findViewById(R.id.btn_no);
		iv_animals = findViewById(R.id.iv_animals);
		tv_score = findViewById(R.id.tv_score);
		tv_anial_name = findViewById(R.id.tv_anial_name);

		// Dimmed until Play is pressed, which restores full alpha.
		game_layout.setAlpha(0.2F);
		btn_yes.setAlpha(0.2F);
		btn_no.setAlpha(0.2F);
		
		//Add OnCLickListener to Play Button
		btn_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				game_layout.setAlpha(1F);
				btn_yes.setAlpha(1F);
				btn_no.setAlpha(1F);
				
				btn_yes.setEnabled(true);
				btn_no.setEnabled(true);
				
				btn_play.setVisibility(View.GONE);
				startTimerTask();
			}
		});
		
		//Add OnCLickListener to Yes Button
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(correct_ans == ans_yes){
					runGame();
				}
				else{
					finishGame();
				}
			}
		});
		
		//Add OnCLickListener to No Button
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(correct_ans == ans_no){
					runGame();
				}
				else{
					finishGame();
				}
			}
		});

		//show Picture
		showPic();
	}
	
	private void finishGame() {
		// Disabled first so no further answer is taken while the game ends.
		btn_no.setEnabled(false);
		btn_yes.setEnabled(false);
		
		playerWrong = music.getPlayerWrong(GameStart.this);
		// Rewinds a sound that is still playing so each answer starts it from the beginning.
		if(playerWrong.isPlaying()){
			playerWrong.seekTo(0);
		}
		playerWrong.start();
		
		stopTimerTask();
		
		startActivity(new Intent(GameStart.this, AchivedScore.class)
		.putExtra("achived_score", tv_score.getText().toString())
		.putExtra("play_mode", String.valueOf(PLAY_MODE))
		);
		overridePendingTransition(R.anim.push_left_in_slow, R.anim.push_left_out_slow);
		finish();
	}

	private void runGame() {
		playerCorrect = music.getPlayerCorrect(GameStart.this);
		if(playerCorrect.isPlaying()){
			playerCorrect.seekTo(0);
		}
		playerCorrect.start();
		
		//Increase Point
		point += 1;
		
		//Set point to score text view
		tv_score.setText(String.valueOf(point));
		showPic();
		
		//Reset Timer and timer task
		stopTimerTask();
		startTimerTask();
	}

	//Show random pictures
	private void showPic() {
		// Even ints give 0 and odd ones give 1 or -1, so each list is picked about half the time.
		rn = new Random().nextInt()%2;
		
		if(rn == 0){ //show "no" pics
			picno = new Random().nextInt(no_id.length);
			// previous is shared by both lists, so the index is compared even when the list has
			// changed.
			if(picno == previous){
				showPic();
			}
			previous = picno;
			iv_animals.setImageResource(no_id[picno]);
			tv_anial_name.setText(no_name_list[picno]);
			correct_ans = ans_no;
		}
		else{ //show "Yes" pics
			picno = new Random().nextInt(yes_id.length);
			if(picno == previous){
				showPic();
			}
			previous = picno;
			iv_animals.setImageResource(yes_id[picno]);
			tv_anial_name.setText(yes_name_list[picno]);
			correct_ans = ans_yes;
		}
	}

	//Set pic id array
	private void setList() {
		// Drawables are looked up as yes0..yes39 and no0..no39; both name arrays need at least 40
		// entries because picno indexes them too.
		int size = 40;
		yes_id = new int[size];
		no_id = new int[size];
		//Set id on pics
		for(int i=0; i<size; i++){
			yes_id[i] = getResources().getIdentifier("drawable/yes"+String.valueOf(i), null, getPackageName());
			no_id[i] = getResources().getIdentifier("drawable/no"+String.valueOf(i), null, getPackageName());
		}
	}

	public void startTimerTask() {
        //initialize the TimerTask's job
        
        timer = new Timer();
         
        timerTask = new TimerTask() {
			@Override
			public void run() {
				// The timer runs on its own thread, so finishing is posted back to the UI thread.
				handler.post(new Runnable() { 
	                    public void run() { 
	                    	finishGame();
	                    } 
	                });
			}
			
		};
		
		 //schedule the timer, ending the game after PLAY_MODE ms without an answer
		 timer.schedule(timerTask, PLAY_MODE,PLAY_MODE);
	}

	public void stopTimerTask() {
	        //stop the timer, if it's not already null
	        if (timer != null) {
	            timer.cancel();
	            timer = null;
	            // A timeout that the timer has already posted is dropped too.
	            handler.removeCallbacksAndMessages(null);
	           
	        }
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// No timeout ends the round while it is out of sight.
		stopTimerTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A round that Play has started gets its timer again.
		if(btn_play.getVisibility() == View.GONE){
			startTimerTask();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Cancelled so a pending timeout does not call finishGame after leaving.
		stopTimerTask();
		
		startActivity(new Intent(GameStart.this, FlyOrNot.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}

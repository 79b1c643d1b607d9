/*
 * Robolectric tests of a round. From reset process statics they go from the menu's Start panel
 * through a difficulty to GameStart, and answer by looking up the name on screen in the string
 * arrays. They check the score, the sounds, the timer and the AchivedScore intent that ends a
 * round. Timing tests sleep in real time past the 1000 ms Difficult answer time, then run the main
 * looper. Back, pause and rotation tests check that the round's timer neither fires after leaving
 * nor is lost.
 */
package com.cydano.flyornot.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydano.flyornot.FlyOrNot;
import com.cydano.flyornot.Launch;
import com.cydano.flyornot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {

    @Before
    public void setUp() throws Exception {
        Launch.newProcess();
        // The host's part: the media that MediaPlayer.create finds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the launcher: Start, then a difficulty */
    private static ActivityController<GameStart> round(int difficulty) throws Exception {
        FlyOrNot menu = Launch.launcher();
        menu.findViewById(R.id.btn_start).performClick();
        menu.findViewById(difficulty).performClick();
        // Picking a difficulty finishes the menu, and Launch.started reads the GameStart intent
        // that the menu started.
        assertTrue(menu.isFinishing());
        return Launch.started(menu);
    }

    private static GameStart open(int difficulty) throws Exception {
        return round(difficulty).get();
    }

    private static GameStart play(int difficulty) throws Exception {
        GameStart game = open(difficulty);
        game.findViewById(R.id.btn_play).performClick();
        return game;
    }

    private static List<String> flying(Activity activity) {
        return Arrays.asList(activity.getResources().getStringArray(R.array.yes_name_list));
    }

    /** Answers the turn on screen, rightly or wrongly */
    private static void answer(GameStart game, boolean right) {
        boolean flies = flying(game).contains(text(game, R.id.tv_anial_name));
        // Yes is right exactly when the name is in yes_name_list. With right false, a flying name
        // clicks No and a grounded one clicks Yes.
        game.findViewById(flies == right ? R.id.btn_yes : R.id.btn_no).performClick();
    }

    /** The picture on screen is the one of the name on screen */
    private static void assertPictureOfName(GameStart game) {
        String name = text(game, R.id.tv_anial_name);
        int flier = flying(game).indexOf(name);
        List<String> grounded = Arrays.asList(game.getResources().getStringArray(R.array.no_name_list));
        // Pictures are named by list and index, so the third name of yes_name_list must show the
        // drawable named yes2.
        String picture = flier >= 0 ? "yes" + flier : "no" + grounded.indexOf(name);
        int shown = shadowOf(((ImageView) game.findViewById(R.id.iv_animals)).getDrawable()).getCreatedFromResId();
        assertEquals(picture, game.getResources().getResourceEntryName(shown));
    }

    /** Lets the Difficult answer time pass and runs what the timer posted */
    private static void outlastTheTimer() throws InterruptedException {
        // 1300 ms leaves 300 ms past the 1000 ms answer time of Difficult.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent assertRoundEnded(GameStart game, String score, String mode) {
        // A round ends with the wrong-answer sound, an AchivedScore intent that carries the score
        // and the answer time as strings, and GameStart finishing.
        assertTrue(MusicPlay.playerWrong.isPlaying());
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(AchivedScore.class.getName(), result.getComponent().getClassName());
        assertEquals(score, result.getStringExtra("achived_score"));
        assertEquals(mode, result.getStringExtra("play_mode"));
        assertTrue(game.isFinishing());
        return result;
    }

    @Test
    public void difficulties() throws Exception {
        // The three buttons pass 1800, 1400 and 1000, the values that AchivedScore maps to eassy,
        // medium and difficult.
        assertEquals("1800", open(R.id.btn_start_eassy_mode).getIntent().getStringExtra("play_mode"));
        assertEquals("1400", open(R.id.btn_start_medium_mode).getIntent().getStringExtra("play_mode"));
        assertEquals("1000", open(R.id.btn_start_dificult_mode).getIntent().getStringExtra("play_mode"));
    }

    @Test
    public void rightThenWrongAnswer() throws Exception {
        GameStart game = open(R.id.btn_start_medium_mode);
        // Before Play the game area is dimmed to 0.2 alpha and both answer buttons are disabled.
        assertEquals(0.2F, game.findViewById(R.id.game_layout).getAlpha(), 0);
        assertFalse(game.findViewById(R.id.btn_yes).isEnabled() || game.findViewById(R.id.btn_no).isEnabled());
        game.findViewById(R.id.btn_play).performClick();
        assertEquals(1F, game.findViewById(R.id.game_layout).getAlpha(), 0);
        assertTrue(game.findViewById(R.id.btn_yes).isEnabled() && game.findViewById(R.id.btn_no).isEnabled());
        assertPictureOfName(game);

        // The timer is kept here to show that a right answer replaces it with a new one for the
        // next turn.
        Object timer = game.timer;
        answer(game, true);
        assertTrue(MusicPlay.playerCorrect.isPlaying());
        assertEquals("1", text(game, R.id.tv_score));
        assertPictureOfName(game);
        assertNotSame(timer, game.timer);

        answer(game, false);
        // One right answer and then a wrong one end the round with score 1 at the Medium time of
        // 1400.
        assertRoundEnded(game, "1", "1400");
    }

    @Test
    public void noAnswerInTime() throws Exception {
        GameStart game = play(R.id.btn_start_dificult_mode);
        outlastTheTimer();
        // With no answer the timer alone ends the round, at score 0.
        assertRoundEnded(game, "0", "1000");
    }

    @Test
    public void backLeavesTheRound() throws Exception {
        GameStart game = play(R.id.btn_start_dificult_mode);
        game.onBackPressed();
        assertEquals(FlyOrNot.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        // After Back nothing more starts once the answer time is over, so the timer of a round
        // that was left does not open AchivedScore.
        outlastTheTimer();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void leavingTheScreenHoldsTheTimerUntilTheRoundIsBack() throws Exception {
        ActivityController<GameStart> round = round(R.id.btn_start_dificult_mode);
        GameStart game = round.get();
        game.findViewById(R.id.btn_play).performClick();
        // While the activity is stopped, the answer time passes with no result and the activity
        // does not finish. After restart and resume the timer ends the round as usual.
        round.pause().stop();
        outlastTheTimer();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(game.isFinishing());

        round.restart().resume();
        outlastTheTimer();
        assertRoundEnded(game, "0", "1000");
    }

    @Test
    public void newTopScoreIsKeptWithAName() throws Exception {
        GameStart game = play(R.id.btn_start_eassy_mode);
        answer(game, true);
        // A score of 1 beats the stored eassy top score of 0, so the name entry shows.
        answer(game, false);
        AchivedScore score = Launch.next(game);
        assertEquals("1", text(score, R.id.tv_achived_score));
        assertEquals(View.VISIBLE, score.findViewById(R.id.new_record_layout).getVisibility());

        // An empty name is not stored
        score.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertFalse(score.isFinishing());

        ((EditText) score.findViewById(R.id.et_name)).setText("Ann");
        score.findViewById(R.id.btn_save).performClick();
        // Save goes back to the menu, whose top-score panel now reads the saved score and name.
        FlyOrNot menu = Launch.next(score);
        menu.findViewById(R.id.btn_top_score).performClick();
        assertEquals("1", text(menu, R.id.tv_top_score_eassy));
        assertEquals("Ann", text(menu, R.id.tv_top_scorer_eassy));
    }

    @Test
    public void scoreThatDoesNotBeatTheTopIsNotKept() throws Exception {
        GameStart game = play(R.id.btn_start_dificult_mode);
        // A wrong first answer scores 0, which does not beat the stored 0, so the entry stays
        // GONE.
        answer(game, false);
        AchivedScore score = Launch.next(game);
        assertEquals(View.GONE, score.findViewById(R.id.new_record_layout).getVisibility());
        score.onBackPressed();
        // Back takes the same path as Main menu, with its slide-in animation.
        assertEquals(R.anim.push_right_in, shadowOf(score).getPendingTransitionEnterAnimationResourceId());
        FlyOrNot menu = Launch.next(score);
        menu.findViewById(R.id.btn_top_score).performClick();
        assertEquals("0", text(menu, R.id.tv_top_score_diff));
        assertEquals("NOT YET SET", text(menu, R.id.tv_top_scorer_diff));
    }

    @Test
    public void turningTheScreenKeepsTheActivityAndTheRound() throws Exception {
        ActivityController<FlyOrNot> menu = Robolectric.buildActivity(FlyOrNot.class).setup();
        FlyOrNot shown = menu.get();
        RuntimeEnvironment.setQualifiers("+land");
        // Getting the same instance back means the menu is not recreated for the orientation
        // change.
        assertSame(shown, menu.configurationChange().get());

        shown.findViewById(R.id.btn_start).performClick();
        shown.findViewById(R.id.btn_start_medium_mode).performClick();
        ActivityController<GameStart> round = Launch.started(shown);
        GameStart game = round.get();
        game.findViewById(R.id.btn_play).performClick();
        answer(game, true);
        RuntimeEnvironment.setQualifiers("+port");
        // Across the turn the score, the running timer and the enabled answer buttons all stay as
        // they were.
        assertSame(game, round.configurationChange().get());
        assertEquals("1", text(game, R.id.tv_score));
        assertTrue(game.timer != null && game.findViewById(R.id.btn_yes).isEnabled());
    }
}

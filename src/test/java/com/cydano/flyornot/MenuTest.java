/*
 * Robolectric tests of the main menu FlyOrNot. Each test resets the process statics through
 * Launch, opens the launcher activity, then clicks its buttons. The tests check which panels show
 * and what the top-score panel reads from DB_Manager. They also check which activities Help and
 * About start, the quit dialog, and how settings in the database file last across a new process.
 */
package com.cydano.flyornot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDebug;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydano.flyornot.about.AboutApp;
import com.cydano.flyornot.database.DB_Manager;
import com.cydano.flyornot.game.Help;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private FlyOrNot menu;

    /**
     * Clearing the statics first makes DB_Manager open the database anew, so no singleton from an
     * earlier test is reused.
     */
    @Before
    public void setUp() throws Exception {
        Launch.newProcess();
        menu = Launch.launcher();
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return menu.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void launch() {
        assertTrue(shown(R.id.main_layout));
        assertFalse(shown(R.id.start_layout));
        assertFalse(shown(R.id.top_score_layout));
        // The stub Tracker logs the tracking id, a space, then the hit map in insertion order, so
        // the first log line ends with the open event's three fields.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.endsWith("{category=ui, action=open, label=Fly or Not}"));
    }

    @Test
    public void startPanel() {
        click(R.id.btn_start);
        assertFalse(shown(R.id.main_layout));
        assertTrue(shown(R.id.start_layout));
        click(R.id.btn_back);
        assertTrue(shown(R.id.main_layout));
        assertFalse(shown(R.id.start_layout));
    }

    @Test
    public void topScores() {
        DB_Manager.getInstance(menu).setTopScore("12", "medium");
        DB_Manager.getInstance(menu).setTopScorer("Bo", "medium");
        click(R.id.btn_top_score);
        assertTrue(shown(R.id.top_score_layout));
        // A difficulty that is not set reads as score 0 and scorer NOT YET SET; only the medium
        // row was written above.
        assertEquals("0", text(R.id.tv_top_score_eassy));
        assertEquals("NOT YET SET", text(R.id.tv_top_scorer_eassy));
        assertEquals("12", text(R.id.tv_top_score_medium));
        assertEquals("Bo", text(R.id.tv_top_scorer_medium));
        assertEquals("NOT YET SET", text(R.id.tv_top_scorer_diff));
        click(R.id.btn_back2);
        assertTrue(shown(R.id.main_layout));
        assertFalse(shown(R.id.top_score_layout));
    }

    /** The text that fills a screen of one TextView */
    private static String page(Activity activity) {
        // This relies on the root view of the layout being a single TextView; any other root would
        // throw ClassCastException.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void help() throws Exception {
        click(R.id.btn_help);
        // Launch.next builds the activity from the intent the menu recorded, so this checks both
        // the target class and its content.
        Help help = Launch.next(menu);
        assertTrue(page(help).startsWith("How to play"));
    }

    @Test
    public void about() throws Exception {
        click(R.id.btn_about);
        AboutApp about = Launch.next(menu);
        assertTrue(page(about).startsWith("Fly or Not is a quick quiz game"));
    }

    @Test
    public void quitAsksFirstAndNoKeepsTheApp() {
        menu.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure to want to quit?", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted, so the dialog is dismissed before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void settingsFromTheCopiedDatabase() throws Exception {
        DB_Manager db = DB_Manager.getInstance(menu);
        File file = new File(menu.getApplicationInfo().dataDir, "databases/flyornot_db");
        assertTrue(file.exists());
        // Only DB_Manager's own connection is left open on the copied file
        assertEquals(1, SQLiteDebug.getDatabaseInfo().dbStats.stream().filter(s -> s.dbName.equals(file.getPath()) && s.pageSize > 0).count());
        // A freshly copied file starts with background music on and the app-open flag off. The
        // setters take "0" and "1" strings and return true when they change a row.
        assertTrue(db.getIsPlayingBacMuc());
        assertFalse(db.getIsAppOpen());
        assertTrue(db.setIsPlayingBacMuc("0") && db.setIsAppOpen("1"));
        assertTrue(db.setTopScore("7", "difficult") && db.setTopScorer("Al", "difficult"));
        // Setters only update rows that are there
        assertFalse(db.setTopScore("7", "hard"));
        assertEquals("NOT YET SET", db.getTopScorer("hard"));
        // Reading a missing key gives the same defaults as a key that is not set: 0 and NOT YET
        // SET.
        assertEquals(0, db.getTopScore("hard"));
        // The next process opens the same file and copies no asset over it
        Launch.newProcess();
        db = DB_Manager.getInstance(menu);
        // The flipped flags and the difficult row read back through the new instance.
        assertFalse(db.getIsPlayingBacMuc());
        assertTrue(db.getIsAppOpen());
        assertEquals(7, db.getTopScore("difficult"));
        assertEquals("Al", db.getTopScorer("difficult"));
    }
}

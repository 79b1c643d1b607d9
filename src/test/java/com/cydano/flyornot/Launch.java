package com.cydano.flyornot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cydano.flyornot.database.DB_Manager;
import com.cydano.flyornot.game.MusicPlay;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Starts the app as Android does: a new process, its launcher activity, then what it starts. */
public class Launch {

    /** A new process: the statics that live as long as it are gone. */
    public static void newProcess() throws Exception {
        clear(DB_Manager.class, "managerInstance");
        clear(MusicPlay.class, "playerCorrect");
        clear(MusicPlay.class, "playerWrong");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static FlyOrNot launcher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The activity that the given one started last */
    public static <T extends Activity> T next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }
}

package com.cydano.flyornot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cydano.flyornot.database.DB_Manager;
import com.cydano.flyornot.game.MusicPlay;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        return Launch.<FlyOrNot>start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    /** The activity that the given one started last */
    public static <T extends Activity> T next(Activity from) throws Exception {
        return Launch.<T>started(from).get();
    }

    /** The same, with the controller that takes it through pauses and stops */
    public static <T extends Activity> ActivityController<T> started(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (ActivityController<T>) Robolectric.buildActivity(type, intent).setup();
    }
}

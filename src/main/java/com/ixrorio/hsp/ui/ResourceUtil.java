/*
 * Holds the application context set through setContext and looks up layouts, strings, colors and
 * drawables by resource name in the app's own package. setContext must run before any other
 * method, because each lookup reads the static context.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrorio.hsp.HSPCore;

/**
 * The SDK's context and current Activity, and the game's resources by name.
 */
public class ResourceUtil {
    private static Context sContext;

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold on to an Activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /** The open HSPUiActivity, else the game activity. */
    public static Activity getActivity() {
        Activity activity = HSPUiLauncher.getInstance().getActivity();
        return activity != null ? activity : HSPCore.getInstance().getGameActivity();
    }

    private static int getId(String name, String type) {
        // getIdentifier answers 0 when no resource of that name and type exists.
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static View getLayout(String name) {
        int id = getId(name, "layout");
        // Inflates with the current Activity so the view takes that Activity's theme; a missing
        // layout gives null.
        return id == 0 ? null : LayoutInflater.from(getActivity()).inflate(id, null);
    }

    public static String getString(String name, Object... args) {
        int id = getId(name, "string");
        // With no args the string is returned as stored; otherwise it is formatted with them.
        return args.length == 0 ? sContext.getString(id) : sContext.getString(id, args);
    }

    public static int getColor(String name) {
        return sContext.getResources().getColor(getId(name, "color"));
    }

    public static Drawable getDrawable(String name) {
        return sContext.getDrawable(getId(name, "drawable"));
    }
}

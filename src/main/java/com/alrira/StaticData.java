/*
 * An Application subclass that loads four Roboto typefaces from assets once at process start,
 * before any activity runs. Screens then use them through the static fields. It also holds two
 * process-wide visibility flags that activities set in their resume and pause calls, and that
 * other code can query.
 */
package com.alrira;

import android.app.Application;
import android.graphics.Typeface;

public class StaticData extends Application {

    public static Typeface typeface_regular;
    public static Typeface typeface_bold;
    public static Typeface typeface_italic;
    public static Typeface typeface_boldItalic;
    public static String deviceId = "";
    public static float footerTextShadowRadius = 4;
    public static float footerTextShadowwidth = 1.5f;

    @Override
    public void onCreate() {
        super.onCreate();
        // Cleared at process start so the map permission request can happen again in a new
        // process.
        HomeScreen.isMapsPermissionRequested = false;
        typeface_regular = Typeface.createFromAsset(getAssets(),
                "roboto_regular.ttf");
        typeface_bold = Typeface.createFromAsset(getAssets(), "roboto_bold.ttf");
        typeface_italic = Typeface.createFromAsset(getAssets(),
                "roboto_italic.ttf");
        typeface_boldItalic = Typeface.createFromAsset(getAssets(), "roboto_bolditalic.ttf");
    }

    /**
     * Both are false until the matching resumed method runs. Their accuracy depends on activities
     * calling the resumed and paused methods in pairs.
     */
    private static boolean activityVisible;
    private static boolean chatActivityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }


    public static boolean isChatActivity() {
        return chatActivityVisible;
    }

    public static void chatActivityResumed() {
        chatActivityVisible = true;
    }

    public static void chatActivityPaused() {
        chatActivityVisible = false;
    }

}

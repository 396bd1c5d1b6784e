package com.talnedor.lysmk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnedor.opensdk.cons.DynamicAsynPrepareFlag;
import com.talnedor.opensdk.download.process.DynamicResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program: the gateway stand-in on the loopback address, then the manifest's launcher
 * activity through the Application class (MyApp), on a phone-sized screen. Each screen it reaches
 * (following an activity that finishes after starting the next) prints its visible texts and is
 * written to target/screenshots/&lt;Activity&gt;.png (the build directory's screenshots folder).
 *
 *   mvn -q test -Dtest=LaunchApp
 *   mvn -q test -Dtest=LaunchApp -Dlaunch=com.talnedor.lysmk.activity.MainActivity -Dextras=key=value,n=int:1
 *
 * Extras are strings unless written int:, long: or bool:. Surefire's default includes skip this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class LaunchApp {
    @BeforeClass
    public static void startGateway() {
        System.out.println("== gateway stand-in at " + AppTestSupport.startGateway().baseUrl());
    }

    @Test
    public void launch() throws Exception {
        AppTestSupport.gateway();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        String target = System.getProperty("launch");
        // An absent or empty property means the launcher activity; getLaunchIntentForPackage
        // returns null when the manifest declares none.
        if (target == null || target.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        } else {
            // setClassName does not check that the class exists; a wrong name fails later in
            // Class.forName with ClassNotFoundException.
            intent = new Intent().setClassName(app, target);
            putExtras(intent, System.getProperty("extras", ""));
            // As a screen opened once the app has started: the business packs are ready.
            AppTestSupport.settle(() -> DynamicResourceManager.getInstance().getFlag() == DynamicAsynPrepareFlag.Success);
        }
        // The cap of five hops ends a chain of screens that keep finishing and starting each
        // other; the loop also ends once intent becomes null.
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            show(activity);
            // Taken from the application's shadow, so starts made through any context are seen;
            // the call also removes the intent from the queue.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only a finishing activity is followed, as a welcome screen that starts the main one
            // and closes; a screen that stays open ends the walk, and what it started is only
            // reported.
            intent = activity.isFinishing() ? next : null;
            if (next != null && intent == null) {
                System.out.println("== it started " + next.getComponent().getClassName() + " (not followed)");
            }
        }
    }

    /** Lets the main looper run, and replies of the gateway arrive, for about two seconds of app time. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "")
                + " - visible texts:");
        dump(root);
        write(root, name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog - visible texts:");
            View dialogRoot = dialog.getWindow().getDecorView();
            dump(dialogRoot);
            write(dialogRoot, name + "-dialog");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void write(View root, String name) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // gets no screenshot.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The screenshots.dir property overrides the folder; a second screen of the same class
        // overwrites the earlier file.
        File out = new File(System.getProperty("screenshots.dir", "target/screenshots"), name + ".png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + out);
    }

    private static void dump(View v) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // as a whole.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  [" + v.getClass().getSimpleName() + "] " + text.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }

    /**
     * For "key=value,n=int:1", key gets the string "value" and n gets Integer 1. A pair without
     * '=' or with an empty key (eq <= 0) is skipped, which also covers the empty default. Values
     * cannot contain commas, but may contain '=' after the first one. A bad number throws
     * NumberFormatException.
     */
    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
            else if (value.startsWith("long:")) intent.putExtra(key, Long.parseLong(value.substring(5)));
            else if (value.startsWith("bool:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            else intent.putExtra(key, value);
        }
    }
}

package com.melrelio.yi.yimama;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.server.ChatAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a user would: starts the backend stand-in and the chat server, Robolectric boots the Application named in the manifest, this
 * launches the manifest's LAUNCHER activity, lets the main looper run its delayed posts, follows the
 * activities it starts, prints the activity in front and saves a PNG of its window.
 *
 * <p>Not part of the normal test set (the name does not match surefire's includes). Run with:
 * {@code mvn -B test -Dtest=LaunchApp [-Dlaunch.idleSeconds=5] [-Dlaunch.png=target/launch.png]}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        int idleSeconds = Integer.getInteger("launch.idleSeconds", 5);
        File png = new File(System.getProperty("launch.png", "target/launch.png"));

        Backend.start();
        ChatAccounts.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("LAUNCH application: " + app.getClass().getName());

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        Activity front = null;
        for (int hop = 0; intent != null && hop < 20; hop++) {
            front = start(app, intent);
            System.out.println("LAUNCH started: " + front.getClass().getName());
            ShadowLooper.idleMainLooper(idleSeconds, TimeUnit.SECONDS);
            // replies from the backend come in real time
            TestSupport.waitFor(idleSeconds, () -> shadowOf(app).peekNextStartedActivity() != null);
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("LAUNCH front activity: " + front.getClass().getName());

        View decor = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LAUNCH screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        ChatAccounts.stop();
    }

    private static Activity start(Application app, Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}

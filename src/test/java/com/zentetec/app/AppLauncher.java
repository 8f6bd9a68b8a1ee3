/*
 * Resolves the launcher activity's class from the package manager's launch intent, builds it
 * through Robolectric's lifecycle, and idles the main looper so that posted work has run before
 * anything is inspected. The decor view is then walked recursively for the texts of its TextViews.
 * It is also drawn into a bitmap of its own size, which is compressed to PNG at quality 100.
 */
package com.zentetec.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as Android's launcher does, through the launch intent that the manifest gives,
 * prints the texts on the screen and writes a screenshot to target/screenshot.png. Run it with
 * -Dtest=AppLauncher (it is not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The unchecked cast from Class.forName is what the SuppressWarnings on the method covers.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // its views are attached and measured before they are drawn.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + ", titled " + activity.getTitle());
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so this relies on the decor view
        // having been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        // Subclasses of TextView, such as Button and EditText, are printed too. Other leaf views
        // print nothing.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

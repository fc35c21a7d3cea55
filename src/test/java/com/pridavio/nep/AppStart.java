/*
 * Runs the app on the JVM outside a test suite. main starts StubServer, points the app's API and
 * maps addresses at it through system properties, and runs Launch through JUnitCore. Launch builds
 * the launcher activity and waits for its background work. It keeps building whichever activity
 * the current one started until none is started, then prints the last screen's texts and draws its
 * window to a PNG. The process exits with 0 only when that run passed.
 */
package com.pridavio.nep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.SplashScreen;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app here: the back-end stand-in, then the launcher activity under Robolectric as
 * Android would start it, following each activity it starts. Prints the screen reached with the
 * texts it shows and saves a picture of it to target/start-screen.png.
 */
public final class AppStart {

    public static void main(String[] args) throws IOException {
        // The properties must be set before JUnitCore runs, because the application reads the
        // address when Robolectric creates it.
        System.setProperty("nep.api.url", StubServer.start());
        System.setProperty("nep.maps.url", System.getProperty("nep.api.url"));
        System.out.println("Back-end stand-in at " + System.getProperty("nep.api.url"));
        Result result = new JUnitCore().run(Launch.class);
        // Failure traces are printed before the server stops, and the exit code then tells the
        // caller whether a screen was reached.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        StubServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The host's part: launch, follow, show. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void launch() throws IOException {
            Activity activity = Robolectric.buildActivity(SplashScreen.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            JobTestSupport.settle();
            Intent next;
            // Only intents naming a component are followed; one without a component ends the walk
            // at the current activity. Each new activity is built with the intent that started it.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
                System.out.println(activity.getClass().getSimpleName() + " started " + next.getComponent().getShortClassName());
                activity = Robolectric.buildActivity(classOf(next), next).setup().get();
                JobTestSupport.settle();
            }

            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(root);
            // setup has laid out the decor view, so its size gives the bitmap's size; a width or
            // height of zero would make createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The path is relative to the working directory, so a target directory must already
            // exist there.
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start-screen.png");
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                // The component's class is loaded by name so that Robolectric can build it, and an
                // unknown name fails the run.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void printTexts(View view) {
            // Invisible and gone views are skipped together with their whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Empty text falls back to the hint, so empty inputs still print their label.
                CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (shown != null && shown.length() > 0) {
                    System.out.println("  " + shown);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}

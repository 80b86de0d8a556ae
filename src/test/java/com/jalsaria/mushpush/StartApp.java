package com.jalsaria.mushpush;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.jalsaria.mushpush.jobs.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import server.MushServer;

/**
 * The README's start command, not part of the test run: starts the backend stand-in on localhost (JobTest's),
 * then the app as a device would, the Application and then the launcher activity that the manifest's
 * MAIN/LAUNCHER filter names, draws the screen shown, with its dialog if one is up, to
 * target/start-screen.png and prints the texts on it.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher comes from the package manager, so the test follows the manifest instead of
        // naming a class. Without a MAIN/LAUNCHER activity this is null.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a device launch
        // would.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        settle();
        View screen = activity.getWindow().getDecorView();
        // The decor view has a size only after setup's layout; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("Backend stand-in: " + System.getProperty(MushServer.PROPERTY));
        System.out.println("Screen " + type.getSimpleName() + ": " + texts(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // A half-transparent black layer stands in for the dialog's dimmed backdrop, then the
            // dialog is drawn centred over the screen.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            System.out.println("Dialog " + dialog.getClass().getSimpleName() + ": " + texts(window));
        }
        // The path is relative to the working directory, which Maven sets to the module, where
        // target exists.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to target/start-screen.png");
    }
}

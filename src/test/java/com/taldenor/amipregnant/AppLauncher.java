/*
 * Starts the app under Robolectric with native graphics, prints every non-empty text of the
 * visible views in the window and in the latest showing dialog, then draws the window into a
 * bitmap and writes it as a PNG.
 */
package com.taldenor.amipregnant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the app, prints the texts its screen shows (and those of a
 * dialog on it) and saves the window as target/screen.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // setup drives the activity through create, start and resume.
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        // Runs the posted work, such as the fragment transaction committed in onCreate and any
        // dialog it shows, before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // Null when no dialog has been created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView());
        }
        // Uses the size the window has after layout; real pixels are drawn only because the class
        // runs in NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the window as target/screen.png");
    }

    private static void printTexts(View view) {
        // A hidden view stops the walk, so texts inside a hidden group are never printed.
        if (!view.isShown()) {
            return;
        }
        // A TextView with empty text prints nothing, and since a TextView is not a ViewGroup, the
        // walk ends there.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Saves screenshots of the launcher screen and, after its timer has run, of the main menu, using
 * the AppStartTest helpers to start the launcher and advance it. NATIVE graphics mode makes
 * drawing into a Bitmap produce real pixels. The fixed qualifiers give every run the same 800×480
 * landscape size.
 */
package net.brironor.eugine.flipflop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, as the README's start command does: the launcher activity,
 * its timer on to the main menu, and a PNG of each screen shown (target/screens/).
 * Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {

  @Test
  public void start() throws Exception {
    Activity splash = AppStartTest.startLauncher();
    save(splash, "splash.png");
    save(AppStartTest.runSplash(splash), "main_menu.png");
  }

  private static void save(Activity activity, String name) throws Exception {
    View view = activity.getWindow().getDecorView();
    // The decor view must already be laid out; createBitmap throws on a zero width or height.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    // Fresco fades images in from the first draw.
    view.draw(new Canvas(bitmap));
    // One second of looper time lets the fade finish; the second draw overwrites the same bitmap
    // with the settled frame.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    view.draw(new Canvas(bitmap));
    // The screens.dir system property overrides the folder; the mkdirs result is ignored, so an
    // existing folder is fine.
    File dir = new File(System.getProperty("screens.dir", "target/screens"));
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
      // PNG is lossless, so the quality value 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Wrote " + new File(dir, name).getAbsolutePath());
  }
}

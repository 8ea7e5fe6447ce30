/*
 * Follows the app's launch path under Robolectric. startLauncher resolves the manifest's launch
 * intent to an activity class and builds it. runSplash waits for the level repository's load,
 * advances the main looper past the splash delay and builds the menu from the intent the splash
 * started. The tests cover a straight launch and a splash left and reentered before its timer,
 * which must start nothing while stopped.
 */
package net.brironor.eugine.flipflop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  /** Starts the manifest's launcher activity. */
  static Activity startLauncher() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The launcher entry comes from the manifest, so the test follows whatever activity it names.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The class name from the intent's component is loaded and narrowed to Activity so Robolectric
    // can build it.
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(launcher, launch).setup().get();
  }

  /** Runs the splash timer on and returns the menu that it opens. */
  static MainGameActivity runSplash(Activity splash) throws Exception {
    // The levels load on a background thread while the splash waits its two seconds.
    for (int i = 0; i < 200 && GameApplication.getInstance().getLevelRepository().getLevels().isEmpty(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    Intent next = shadowOf(splash).getNextStartedActivity();
    // The splash must finish itself as it starts the menu, not stay on the back stack.
    assertTrue(splash.isFinishing());
    assertEquals(MainGameActivity.class.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(MainGameActivity.class, next).setup().get();
  }

  @Test
  public void launcherOpensTheMenuAfterTheSplashWithTheLevelsLoaded() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
    Activity splash = startLauncher();
    MainGameActivity menu = runSplash(splash);

    assertTrue(splash instanceof SplashActivityView);
    assertFalse(menu.isFinishing());
    assertFalse(GameApplication.getInstance().getLevelRepository().getLevels().isEmpty());
    assertEquals(1, GameApplication.getInstance().getLevelRepository().getLevel(1).getLevelNumber());
  }

  @Test
  public void leavingTheSplashEarlyOpensTheMenuOnReturn() throws Exception {
    ActivityController<SplashActivityView> controller = Robolectric.buildActivity(SplashActivityView.class).setup();
    controller.pause().stop();
    // 3000 ms while stopped is past the splash delay, yet no activity may be started.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    assertNull(shadowOf(controller.get()).getNextStartedActivity());

    // Coming back to the foreground must rearm the splash, which runSplash then sees open the
    // menu.
    controller.restart().start().resume();
    runSplash(controller.get());
  }
}

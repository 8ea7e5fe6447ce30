/*
 * Drives the main menu activity under Robolectric. It checks that each menu button starts its own
 * screen with the right extras. It checks that the settings dialog saves its two toggles and a
 * language picked in the picker dialog, and that the language is applied at once and kept for a
 * fresh activity. It also checks that a device language with no match falls back to English. Every
 * click goes through tap(), which waits out the click gate on the real clock and then advances the
 * main looper, so each test takes several seconds. Tests change the default Locale, and it is
 * restored after each one.
 */
package net.brironor.eugine.flipflop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crazyflystudio.catchthematch.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.LanguagePickerDialog;
import app.dialog.SettingsDialog;
import app.ui.LanguageList;
import app.ui.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {
  /**
   * Captured when JUnit makes the test instance, before any test changes the default, so both
   * restoreLocale and the restart step return to the real device locale.
   */
  private final Locale deviceLocale = Locale.getDefault();

  @After
  public void restoreLocale() {
    Locale.setDefault(deviceLocale);
  }

  /** Clicks pass a 500 ms gate on the real clock, so each tap waits it out first. */
  private static void tap(View v) {
    try {
      // 510 ms clears the 500 ms gate with a small margin; the gate reads real time, so advancing
      // the looper clock alone would not let the click through.
      Thread.sleep(510);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    v.performClick();
    // 600 ms of looper time lets work that the click posted with a delay run before the caller
    // asserts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** Taps a menu button, after checking that the title on it is the one given. */
  private static Intent open(MainGameActivity menu, int button, int title) {
    ViewGroup b = menu.findViewById(button);
    // The title is the group's first child; comparing it catches two button ids being swapped in
    // the layout.
    assertEquals(menu.getString(title), ((TextView) b.getChildAt(0)).getText().toString());
    tap(b);
    // Null when the click started no activity.
    return shadowOf(menu).getNextStartedActivity();
  }

  @Test
  public void eachButtonOpensItsScreen() {
    MainGameActivity menu = Robolectric.buildActivity(MainGameActivity.class).setup().get();

    assertEquals(LevelsActivity.class.getName(), open(menu, R.id.main_Btn1, R.string.ms_start_game_title).getComponent().getClassName());
    assertEquals(CustomLevelActivity.class.getName(), open(menu, R.id.main_Btn2, R.string.ms_custom_level_title).getComponent().getClassName());
    Intent random = open(menu, R.id.main_Btn3, R.string.ms_random_level_title);
    assertEquals(BoardGameActivity.class.getName(), random.getComponent().getClassName());
    // The mode travels as its ordinal under "gameType"; the -1 default makes a missing extra fail
    // the compare.
    assertEquals(BoardGameActivity.GameMode.RANDOM_GAME.ordinal(), random.getIntExtra("gameType", -1));
    // The shop button starts no activity.
    assertNull(open(menu, R.id.main_Btn4, R.string.ms_shop_title));
  }

  @Test
  public void settingsSaveTogglesAndALanguagePickIsAppliedAndKept() {
    MainGameActivity menu = Robolectric.buildActivity(MainGameActivity.class).setup().get();
    // English baseline, so the later German labels prove the switch happened.
    assertEquals("Start Game", text(menu, R.id.midTitle1));
    tap(menu.findViewById(R.id.settingsBtn));
    Dialog settings = ShadowDialog.getLatestDialog();
    assertTrue(settings instanceof SettingsDialog);

    tap(settings.findViewById(R.id.checkBox));
    tap(settings.findViewById(R.id.checkBox2));
    // Both boxes must start checked, since one tap each leaves both prefs false; the values are
    // saved while the dialog is still open.
    assertFalse(SettingsPrefs.getAppSounds(menu));
    assertFalse(SettingsPrefs.getAppAnimations(menu));

    tap(settings.findViewById(R.id.flagICon));
    Dialog picker = ShadowDialog.getLatestDialog();
    assertTrue(picker instanceof LanguagePickerDialog);
    // The list comes back as a raw ArrayList, so each element is cast to Language.
    ArrayList languages = LanguageList.getLanguages();
    int de = 0;
    while (!((LanguageList.Language) languages.get(de)).code.equals("de")) de++;
    RecyclerView list = picker.findViewById(R.id.langRecyclerView);
    assertEquals(9, list.getAdapter().getItemCount());
    // RecyclerView lays out only the rows in view, so the test scrolls and idles the looper first;
    // otherwise the view holder lookup below could return null.
    list.scrollToPosition(de);
    shadowOf(Looper.getMainLooper()).idle();
    tap(list.findViewHolderForAdapterPosition(de).itemView);

    // Picking a language closes the picker and relabels the settings dialog that is still open.
    assertFalse(picker.isShowing());
    assertEquals("de", SettingsPrefs.getAppLanguage(menu));
    assertEquals("Deutsch", ((TextView) settings.findViewById(R.id.stTitle3)).getText().toString());
    assertEquals("Töne", ((TextView) settings.findViewById(R.id.stTitle1)).getText().toString());

    tap(settings.findViewById(R.id.closeBtn));
    assertFalse(settings.isShowing());
    // Closing settings also relabels the menu behind it.
    assertEquals("Spiel starten", text(menu, R.id.midTitle1));

    // A new start: the process is back in the device language, only the saved choice remains.
    Locale.setDefault(deviceLocale);
    // Resets the resource configuration to US English too, so German on midTitle2 can only come
    // from the pref saved above.
    RuntimeEnvironment.setQualifiers("+en-rUS");
    MainGameActivity again = Robolectric.buildActivity(MainGameActivity.class).setup().get();
    assertEquals("Zufallslevel", text(again, R.id.midTitle2));
  }

  @Test
  public void anUnknownDeviceLanguageFallsBackToEnglishAndIsSaved() {
    // fi-FI stands for a device language that the app has no match for.
    Locale.setDefault(new Locale("fi", "FI"));
    MainGameActivity menu = Robolectric.buildActivity(MainGameActivity.class).setup().get();

    // The fallback is written to the prefs on first start, not only used for the labels.
    assertEquals("en", SettingsPrefs.getAppLanguage(RuntimeEnvironment.getApplication()));
    assertEquals("Custom Level", text(menu, R.id.midTitle3));
  }
}

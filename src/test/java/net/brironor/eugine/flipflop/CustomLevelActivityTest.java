/*
 * Drives the custom-level screen under Robolectric. It picks board size, cards per group, graphic
 * pack and time through the screen's dialogs, presses play and builds BoardGameActivity from the
 * started intent. The private currentLevel is then read by reflection to check what arrived.
 * Further tests reopen the screen to see the choices restored, send no timer extra with the box
 * off, and check the time picker's clamping and parsing.
 */
package net.brironor.eugine.flipflop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crazyflystudio.catchthematch.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.TimePickerDialog;
import app.ui.Animations;
import app.startup.AppInitializer;
import board.BoardView;
import game.card.Card;
import game.level.LevelConfig;

@RunWith(RobolectricTestRunner.class)
public class CustomLevelActivityTest {

  @Before
  public void initFresco() {
    // The app is initialized before each test, so the screens can load their images.
    AppInitializer.init(RuntimeEnvironment.getApplication());
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  /**
   * pulseClick runs its listener after a 160 ms animation, and drops it within 500 ms of real time
   * after the last accepted click: the test forgets that click rather than wait.
   */
  private static void click(View view) throws Exception {
    // Setting the private last-click time to 0 lets the next click pass the gate without a real
    // sleep; the 600 ms idle then covers the pulse.
    Method forget = Animations.class.getDeclaredMethod("setLastClickTime", long.class);
    forget.setAccessible(true);
    forget.invoke(null, 0L);
    view.performClick();
    idle();
  }

  private static Dialog tap(Activity activity, int id) throws Exception {
    click(activity.findViewById(id));
    return ShadowDialog.getLatestDialog();
  }

  private static void tapRow(Dialog dialog, int position) throws Exception {
    RecyclerView list = (RecyclerView) dialog.findViewById(R.id.boardSizesRecyclerView);
    // Scrolling first gets the row laid out, since findViewHolderForAdapterPosition returns null
    // for a position with no bound view.
    list.scrollToPosition(position);
    idle();
    click(list.findViewHolderForAdapterPosition(position).itemView);
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static BoardGameActivity play(CustomLevelActivity screen) throws Exception {
    click(screen.findViewById(R.id.playBtnBig));
    Intent intent = shadowOf(screen).getNextStartedActivity();
    assertEquals(BoardGameActivity.class.getName(), intent.getComponent().getClassName());
    BoardGameActivity board = Robolectric.buildActivity(BoardGameActivity.class, intent).setup().get();
    idle();
    return board;
  }

  private static LevelConfig level(BoardGameActivity board) throws Exception {
    // currentLevel is private, so this reads it by reflection; renaming the field breaks the test.
    Field field = BoardGameActivity.class.getDeclaredField("currentLevel");
    field.setAccessible(true);
    return (LevelConfig) field.get(board);
  }

  private static BoardView boardView(BoardGameActivity board) {
    ViewGroup container = (ViewGroup) board.findViewById(R.id.boardGameContainer);
    // The container is scanned for its BoardView child rather than read at a fixed index.
    for (int i = 0; i < container.getChildCount(); i++) {
      if (container.getChildAt(i) instanceof BoardView) {
        return (BoardView) container.getChildAt(i);
      }
    }
    throw new AssertionError("no board");
  }

  @Test
  public void pickedSettingsReachTheBoardAndAreShownAgain() throws Exception {
    CustomLevelActivity screen = Robolectric.buildActivity(CustomLevelActivity.class).setup().get();
    idle();

    // Row 1 is 4 x 3; the second button of the count dialog is 3 cards; row 4 is the fifth pack.
    tapRow(tap(screen, R.id.boardSizrBtnContainer), 1);
    assertEquals("4 x 3", text(screen, R.id.boardSizetitle));
    click(tap(screen, R.id.numCardBtnContainer).findViewById(R.id.innerBtn2));
    assertEquals("3 cards", text(screen, R.id.numOfCardsTitle));
    tapRow(tap(screen, R.id.graphicBtnContainer), 4);

    ((CheckBox) screen.findViewById(R.id.checkBox)).performClick();
    Dialog timePicker = tap(screen, R.id.timerBtnContainer);
    timePicker.findViewById(R.id.minutesUPbtn).performClick();
    ((TextView) timePicker.findViewById(R.id.secondsPicker)).setText("45");
    // One tap on minutes-up and 45 typed into the seconds field are read back on OK as 02:45.
    click(timePicker.findViewById(R.id.timerOKbutton));
    assertEquals("02:45", text(screen, R.id.timerTimeView));

    BoardGameActivity board = play(screen);
    LevelConfig level = level(board);
    // The label reads rows x columns, and the board takes them crosswise: 4 wide, 3 high.
    assertEquals(4, level.getGridColumns());
    assertEquals(3, level.getGridRows());
    // The "3 cards" choice becomes three cards to open for a win, and row 4 of the pack list is
    // pack id 5.
    assertEquals(3, level.getCardsToOpenForWin());
    assertEquals(5, level.getGraphicPackId());
    // 02:45 is 2 * 60 + 45 = 165 s, sent as 165000 ms.
    assertEquals(165000, level.getTimeRestraint());
    assertEquals(View.VISIBLE, board.findViewById(R.id.timerContainer).getVisibility());

    BoardView cards = boardView(board);
    assertEquals(12, cards.getChildCount());
    HashMap<Integer, Integer> faces = new HashMap<>();
    for (int i = 0; i < cards.getChildCount(); i++) {
      faces.merge(((Card) cards.getChildAt(i).getTag()).getFaceId(), 1, Integer::sum);
    }
    // 12 cells in groups of 3 give 4 faces, each dealt three times.
    assertEquals(4, faces.size());
    for (int count : faces.values()) {
      assertEquals(3, count);
    }

    // A fresh screen shows the last choices again, so they outlive the first activity.
    CustomLevelActivity again = Robolectric.buildActivity(CustomLevelActivity.class).setup().get();
    assertEquals("4 x 3", text(again, R.id.boardSizetitle));
    assertEquals("3 cards", text(again, R.id.numOfCardsTitle));
    assertEquals("02:45", text(again, R.id.timerTimeView));
    assertTrue(((CheckBox) again.findViewById(R.id.checkBox)).isChecked());
    assertEquals(5, level(play(again)).getGraphicPackId());
  }

  @Test
  public void withTheTimerOffNoTimeIsSentAndTheBoardHasNoClock() throws Exception {
    CustomLevelActivity screen = Robolectric.buildActivity(CustomLevelActivity.class).setup().get();
    idle();
    assertFalse(((CheckBox) screen.findViewById(R.id.checkBox)).isChecked());

    BoardGameActivity board = play(screen);
    // With the box unchecked the intent carries no "timerTime" extra and the board hides its
    // clock.
    assertFalse(board.getIntent().hasExtra("timerTime"));
    assertEquals(View.GONE, board.findViewById(R.id.timerContainer).getVisibility());
  }

  @Test
  public void timeArrowsStopAtZeroAndFiftyNine() throws Exception {
    CustomLevelActivity screen = Robolectric.buildActivity(CustomLevelActivity.class).setup().get();
    final String[] set = new String[2];
    // The picker starts at 00:58, with a listener that records what OK sends.
    TimePickerDialog picker = new TimePickerDialog(screen, "00", "58", new TimePickerDialog.TimeSetListener() {
      @Override
      public void onTimeSet(String mins, String secs) {
        set[0] = mins;
        set[1] = secs;
      }

      @Override
      public void onCancel() {
      }
    });
    picker.showIfNotShowing();
    // Minutes-down from 00 stays at 00, and two seconds-up taps from 58 stop at 59 instead of
    // wrapping.
    picker.findViewById(R.id.minutesDOWNbtn).performClick();
    picker.findViewById(R.id.secindsUPbtn).performClick();
    picker.findViewById(R.id.secindsUPbtn).performClick();
    click(picker.findViewById(R.id.timerOKbutton));
    assertEquals("00", set[0]);
    assertEquals("59", set[1]);
  }

  @Test
  public void parseDigitsReadsFieldText() {
    // An empty field reads as 0, and a leading zero is dropped.
    assertEquals(0, TimePickerDialog.parseDigits(""));
    assertEquals(7, TimePickerDialog.parseDigits("7"));
    assertEquals(7, TimePickerDialog.parseDigits("07"));
    assertEquals(42, TimePickerDialog.parseDigits("42"));
  }
}

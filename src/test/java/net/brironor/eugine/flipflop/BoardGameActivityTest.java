/*
 * Plays BoardGameActivity under Robolectric. Each test loads the level repository, starts the
 * board with a mode and level number, then taps card views (children of the board, each tagged
 * with its Card) and reads the tries view, popup dialog and stored progress. Looper time is
 * advanced for animations and the clock, and button clicks also sleep in real time for the click
 * gate. Level facts used here (level 1 is 4 by 3 in pairs, level 2 groups of three, level 3 a 30 s
 * clock, 8 the last) come from the loaded level data.
 */
package net.brironor.eugine.flipflop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crazyflystudio.catchthematch.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.GamePopupDialog;
import app.startup.AppInitializer;
import game.card.Card;
import game.level.LevelConfig;
import game.level.LevelProgress;

@RunWith(RobolectricTestRunner.class)
public class BoardGameActivityTest {
  private BoardGameActivity activity;
  private ActivityController<BoardGameActivity> controller;

  @Before
  public void loadLevels() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The app is initialized before the load; the loop then polls up to 500 times 10 ms, idling
    // the looper so the main-thread callback can set the flag.
    AppInitializer.init(app);
    // A one-element array lets the lambda set the flag, since captured locals must be effectively
    // final.
    final boolean[] loaded = {false};
    GameApplication.getInstance().getLevelRepository().load(app, () -> loaded[0] = true);
    for (int i = 0; i < 500 && !loaded[0]; i++) {
      Thread.sleep(10);
      idle(0);
    }
    assertTrue(loaded[0]);
  }

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private void start(BoardGameActivity.GameMode mode, int level) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardGameActivity.class)
        .putExtra("gameType", mode.ordinal()).putExtra("level", level);
    controller = Robolectric.buildActivity(BoardGameActivity.class, intent).setup();
    activity = controller.get();
    idle(100);
  }

  private List<View> cards() {
    // The cards are the children of the container's first child, in child order.
    ViewGroup board = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.boardGameContainer)).getChildAt(0);
    List<View> cards = new ArrayList<>();
    for (int i = 0; i < board.getChildCount(); i++) {
      cards.add(board.getChildAt(i));
    }
    return cards;
  }

  private static Card card(View v) {
    return (Card) v.getTag();
  }

  /** The cards grouped by face. */
  private HashMap<Integer, List<View>> groups() {
    HashMap<Integer, List<View>> groups = new HashMap<>();
    for (View v : cards()) {
      // Grouping by face id gives six lists of two for a pairs level of 12 cards.
      groups.computeIfAbsent(card(v).getFaceId(), k -> new ArrayList<>()).add(v);
    }
    return groups;
  }

  private void tapAllGroups() {
    // Every card of a group is tapped back to back, so each group opens in one go and a full pass
    // wins the board.
    for (List<View> group : groups().values()) {
      for (View v : group) {
        v.performClick();
      }
    }
    idle(100);
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** The try count that the tries view shows after its label. */
  private int swaps() {
    // The localized label's length is cut off the front and the rest parsed, so anything but label
    // plus digits throws.
    return Integer.parseInt(text(R.id.triesTextView).substring(activity.getString(R.string.gpd_swaps_text).length()));
  }

  private static GamePopupDialog popup() {
    // This is the last dialog shown, and the assertion requires it to be still up.
    GamePopupDialog dialog = (GamePopupDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  /** Clicks through the 160 ms pulse and the app-wide 500 ms gate, which reads the real clock. */
  private static void click(View button) throws InterruptedException {
    // The gate counts real milliseconds since the last accepted click, so looper idling cannot
    // satisfy it; 510 clears 500 with a margin.
    Thread.sleep(510);
    button.performClick();
    // 200 ms of looper time outlasts the pulse, so the listener has run when this returns.
    idle(200);
  }

  private static void assertWinPopup(String swaps, int stars) {
    GamePopupDialog dialog = popup();
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.winLoseStateConainer).getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.pauseMenuContainer).getVisibility());
    // The time-played field of the win popup is checked against the swap count.
    assertEquals(swaps, ((TextView) dialog.findViewById(R.id.timePlayedTextView)).getText().toString());
    int shown = 0;
    for (int id : new int[] {R.id.gp_start1, R.id.gp_start2, R.id.gp_start3}) {
      // Counts how many of the three star views are visible.
      shown += dialog.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
    }
    assertEquals(stars, shown);
  }

  private static LevelProgress stored(int level) throws Exception {
    // Polls the score store up to 300 times 10 ms, since the saved row may not be there yet; null
    // means none appeared in about three seconds.
    for (int i = 0; i < 300; i++) {
      for (Object o : GameApplication.getInstance().getLocalDatabase().getScoreStore().getAllProgress()) {
        LevelProgress p = (LevelProgress) o;
        // Progress keeps the level number in its score field and the swap count in its timestamp.
        // A level-1 row counts only once it carries a rating, so an unrated one is passed over
        // while polling goes on.
        if (p.getScore() == level && (level != 1 || p.getStarRating() != LevelProgress.StarRating.NONE)) {
          return p;
        }
      }
      Thread.sleep(10);
    }
    return null;
  }

  /** Deals a face-down card on each cell of level 1 (4 x 3, pairs) and plays it to a win. */
  @Test
  public void playsTheFirstLevelToAWin() throws Exception {
    start(BoardGameActivity.GameMode.GENERAL_GAME, 1);
    assertEquals(0, swaps());
    List<View> cards = cards();
    assertEquals(12, cards.size());
    HashSet<Integer> cells = new HashSet<>();
    for (View a : cards) {
      assertFalse(card(a).isFaceUp());
      // HashSet.add returns false on a repeat, so no two cards may share a cell.
      assertTrue(cells.add(card(a).getCellIndex()));
      for (View b : cards) {
        // Cell indices run row by row over four columns. Cell 6 is column 2, row 1, so against
        // cell 1 (column 1, row 0) both signs are -1: the first card lies left of and above the
        // second. Equal columns need equal lefts.
        int da = card(a).getCellIndex() % 4 - card(b).getCellIndex() % 4;
        int dr = card(a).getCellIndex() / 4 - card(b).getCellIndex() / 4;
        assertEquals(Integer.signum(da), Integer.signum(a.getLeft() - b.getLeft()));
        assertEquals(Integer.signum(dr), Integer.signum(a.getTop() - b.getTop()));
      }
    }
    assertEquals(6, groups().size());
    for (List<View> group : groups().values()) {
      assertEquals(2, group.size());
    }

    // Each group opens its pair in one step, so six groups take six tries with no miss.
    tapAllGroups();

    assertEquals(6, swaps());
    for (View v : cards) {
      assertTrue(card(v).isMatched());
    }
    assertWinPopup("6", 3);
    assertTrue(popup().findViewById(R.id.leftButton2).isEnabled());
    LevelProgress first = stored(1);
    assertEquals(LevelProgress.LockState.PLAYED, first.getLockState());
    assertEquals(LevelProgress.StarRating.THREE, first.getStarRating());
    // The timestamp holds the swap count, 6.
    assertEquals(6, first.getTimestamp());
    // The win unlocks the next level's stored row.
    assertEquals(LevelProgress.LockState.UNLOCKED, stored(2).getLockState());

    // Next deals level 2.
    click(popup().findViewById(R.id.leftButton2));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    // Level 2 also deals 12 cards, now in four groups of three.
    assertEquals(12, cards().size());
    assertEquals(4, groups().size());
  }

  @Test
  public void aMissTurnsTheCardsBackAndCountsATry() {
    start(BoardGameActivity.GameMode.GENERAL_GAME, 1);
    List<List<View>> groups = new ArrayList<>(groups().values());
    View a = groups.get(0).get(0);
    View b = groups.get(1).get(0);
    View c = groups.get(2).get(0);
    a.performClick();
    b.performClick();
    assertTrue(card(a).isFaceUp() && card(b).isFaceUp());
    // Two different faces up count one try at the second tap.
    assertEquals(1, swaps());

    c.performClick();
    // A third tap while the miss is still showing is ignored.
    assertFalse(card(c).isFaceUp());
    // After a second of looper time the missed pair has turned back, unmatched.
    idle(1000);
    assertFalse(card(a).isFaceUp() || card(b).isFaceUp() || card(a).isMatched());

    c.performClick();
    // Once the board has settled the same card opens normally.
    assertTrue(card(c).isFaceUp());
  }

  @Test
  public void groupsOfThreeMatchOnlyWhenThreeAreUp() {
    start(BoardGameActivity.GameMode.GENERAL_GAME, 2);
    // Two seconds let the level's hint show its title, which names the group size, 3.
    idle(2000);
    assertEquals(activity.getString(R.string.open_cards_title, "3"), text(R.id.hintTitleView));
    HashMap<Integer, List<View>> groups = groups();
    assertEquals(4, groups.size());
    List<View> group = groups.values().iterator().next();
    assertEquals(3, group.size());
    group.get(0).performClick();
    group.get(1).performClick();
    // Two of three up is not yet a try; the third completes the group and counts one.
    assertEquals(0, swaps());
    group.get(2).performClick();
    assertEquals(1, swaps());
    idle(1000);
    // A completed group stays face up and marked matched.
    for (View v : group) {
      assertTrue(card(v).isFaceUp() && card(v).isMatched());
    }

    tapAllGroups();
    // Four tries in total: the matched group is tapped again in tapAllGroups without adding a try,
    // and the other three add one each.
    assertWinPopup("4", 3);
  }

  @Test
  public void aPauseThenAWinInOneScreen() throws Exception {
    start(BoardGameActivity.GameMode.GENERAL_GAME, 1);
    click(activity.findViewById(R.id.pauseButton));
    GamePopupDialog pause = popup();
    assertEquals(activity.getString(R.string.gpd_paused_text),
        ((TextView) pause.findViewById(R.id.titleTextView1)).getText().toString());
    // The pause popup's left button closes it, and the game then plays on to the same win.
    click(pause.findViewById(R.id.leftButton1));
    assertFalse(pause.isShowing());

    tapAllGroups();
    assertWinPopup("6", 3);
  }

  /** A win unlocks only a locked next level; Next stays on the last level, where replay still deals. */
  @Test
  public void aWinUnlocksOnlyALockedNextLevel() throws Exception {
    LevelProgress second = GameApplication.getInstance().getLevelRepository().getLevel(2).getProgress();
    // Level 2 is set to PLAYED in memory; the win must leave it PLAYED rather than lower it to
    // UNLOCKED.
    second.setLockState(LevelProgress.LockState.PLAYED);
    start(BoardGameActivity.GameMode.GENERAL_GAME, 1);
    tapAllGroups();
    assertWinPopup("6", 3);
    assertEquals(LevelProgress.LockState.PLAYED, second.getLockState());

    start(BoardGameActivity.GameMode.GENERAL_GAME, 8);
    tapAllGroups();
    // Level 8 has no next level, so Next leaves the win popup up and the level label at 8.
    click(popup().findViewById(R.id.leftButton2));
    GamePopupDialog win = popup();
    assertEquals("8", text(R.id.levelShowupView));
    click(win.findViewById(R.id.centerButton2));
    assertFalse(win.isShowing());
    // The center button replays the level, with the try count back at 0.
    assertEquals(0, swaps());
  }

  @Test
  public void aTimedLevelRunsOutIntoTheLostPopup() throws Exception {
    start(BoardGameActivity.GameMode.GENERAL_GAME, 3);
    TextView timer = activity.findViewById(R.id.counterTimer);
    // Level 3's 30 s limit shows as 0:30 before the clock starts.
    assertEquals("0:30", timer.getText().toString());
    // Leaving and coming back under the pause popup keeps the clock stopped.
    click(activity.findViewById(R.id.pauseButton));
    // Pausing and resuming the activity under the popup must not restart the clock; 31 s of looper
    // time would otherwise have run it out.
    controller.pause().resume();
    idle(31000);
    assertEquals(activity.getString(R.string.gpd_paused_text),
        ((TextView) popup().findViewById(R.id.titleTextView1)).getText().toString());
    click(popup().findViewById(R.id.leftButton1));
    // Closing the popup restarts the clock, with its container shown.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.timerContainer).getVisibility());
    // The clock runs once a second and turns red at 10 s left.
    for (int i = 0; i < 400 && !timer.getText().toString().equals("0:11"); i++) {
      idle(100);
    }
    assertEquals(Color.WHITE, timer.getCurrentTextColor());
    idle(1000);
    assertEquals("0:10", timer.getText().toString());
    // White at 0:11 and red at 0:10 pin the colour change to the tick that leaves 10 s.
    assertEquals(Color.parseColor("#da4d60"), timer.getCurrentTextColor());
    idle(10000);
    // Ten more seconds reach 0:00, which ends the level in the lost popup.
    assertEquals("0:00", timer.getText().toString());
    GamePopupDialog lost = popup();
    assertEquals(activity.getString(R.string.gpd_lost_text),
        ((TextView) lost.findViewById(R.id.titleTextView1)).getText().toString());
    // The lost popup's left button is not clickable.
    assertFalse(lost.findViewById(R.id.leftButton1).isClickable());

    // Replay deals the level again with the full time.
    click(lost.findViewById(R.id.centerButton1));
    assertFalse(lost.isShowing());
    // The clock is back at the full 0:30 after replay.
    assertEquals("0:30", timer.getText().toString());
  }

  @Test
  public void randomModeDealsAValidBoard() {
    // Level 0 is passed here; the deal must still come out as pairs.
    start(BoardGameActivity.GameMode.RANDOM_GAME, 0);
    HashMap<Integer, List<View>> groups = groups();
    assertFalse(groups.isEmpty());
    for (List<View> group : groups.values()) {
      assertEquals(2, group.size());
    }

    // Every grid size and border colour can come up, and the cells are distinct cells of the grid.
    HashSet<String> seen = new HashSet<>();
    // 300 generated levels give enough draws for the 9 by 6 grid and that border colour to show
    // up; a failure prints the seen set.
    for (int i = 0; i < 300; i++) {
      LevelConfig level = GameApplication.getInstance().getLevelGenerator().generateLevel();
      int size = level.getGridColumns() * level.getGridRows();
      // Equal sizes of the list and its set mean no repeated cell, and each index must be below
      // columns times rows, for example under 54 on a 9 by 6 grid.
      assertEquals(level.getLevelIndices().size(), new HashSet<Object>(level.getLevelIndices()).size());
      for (Object cell : level.getLevelIndices()) {
        assertTrue((Integer) cell < size);
      }
      seen.add(level.getGridColumns() + "x" + level.getGridRows());
      seen.add("#" + Integer.toHexString(level.getDefaultBorderColor()));
    }
    assertTrue(seen.toString(), seen.contains("9x6") && seen.contains("#ff9f4ae1"));
  }
}

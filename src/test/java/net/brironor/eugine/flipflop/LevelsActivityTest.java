/*
 * Exercises the level list end to end. Progress rows are written through the database's level DAO.
 * The repository's load merges them into the eight levels from the level file. LevelsActivity
 * shows a lock on locked rows and starts a general-mode board only from an unlocked one. It also
 * covers a saved row whose number matches no level and a second save of one level.
 */
package net.brironor.eugine.flipflop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.crazyflystudio.catchthematch.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import game.level.LevelConfig;
import game.level.LevelProgress;
import game.level.LevelRepository;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

  private static GameApplication app() {
    return (GameApplication) RuntimeEnvironment.getApplication();
  }

  /** Saves progress through the DAO as the board does. */
  private static void save(int number, LevelProgress.LockState lock, LevelProgress.StarRating stars, long swaps) {
    // A bare LevelConfig carries only the number and progress that the DAO write needs.
    LevelConfig level = new LevelConfig();
    level.setLevelNumber(number);
    level.getProgress().setLockState(lock);
    level.getProgress().setStarRating(stars);
    // The swap count is stored in the timestamp field.
    level.getProgress().setTimestamp(swaps);
    app().getLocalDatabase().levelDao().update(level);
  }

  /** Runs the repository's background load and waits for its callback on the main thread. */
  private static LevelRepository load() throws Exception {
    // A one-element array lets the listener set the flag from inside the anonymous class.
    final boolean[] loaded = {false};
    app().getLevelRepository().load(app(), new LevelRepository.LevelsLoadedListener() {
      @Override
      public void onLevelsLoaded() {
        loaded[0] = true;
      }
    });
    // Polls up to 500 times 10 ms, about five seconds, idling the looper so the callback can run.
    for (int i = 0; i < 500 && !loaded[0]; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(true, loaded[0]);
    return app().getLevelRepository();
  }

  private static View cell(RecyclerView list, int position) {
    // Positions are zero-based, so position 2 is level 3.
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** Taps past the pulse and the app-wide 500 ms gate, which reads the real clock. */
  private static void tap(View view) throws InterruptedException {
    Thread.sleep(510);
    view.performClick();
    // 600 ms of looper time covers the pulse before the listener fires.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  @Test
  public void savedProgressIsRestoredAndOnlyUnlockedLevelsOpen() throws Exception {
    // Level 2 is saved as played with two stars. Level 3 has no row and stays locked, so a row
    // changes only the level it names.
    save(2, LevelProgress.LockState.PLAYED, LevelProgress.StarRating.TWO, 7);
    LevelRepository levels = load();

    assertEquals(8, levels.getLevels().size());
    assertEquals(LevelProgress.LockState.PLAYED, levels.getLevel(2).getProgress().getLockState());
    assertEquals(LevelProgress.StarRating.TWO, levels.getLevel(2).getProgress().getStarRating());
    assertEquals(LevelProgress.LockState.LOCKED, levels.getLevel(3).getProgress().getLockState());

    LevelsActivity activity = Robolectric.buildActivity(LevelsActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.levelsRecyclerView);
    assertEquals(8, list.getAdapter().getItemCount());
    // The lock icon follows the lock state: shown at position 2 (level 3), hidden at 1 (level 2).
    assertEquals(View.VISIBLE, cell(list, 2).findViewById(R.id.levelItemLock).getVisibility());
    assertEquals(View.GONE, cell(list, 1).findViewById(R.id.levelItemLock).getVisibility());

    // Level 3 is locked: a tap opens nothing.
    tap(cell(list, 2));
    assertNull(shadowOf(activity).getNextStartedActivity());

    tap(cell(list, 1));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(BoardGameActivity.class.getName(), started.getComponent().getClassName());
    // The intent carries the mode's ordinal and the one-based level number 2.
    assertEquals(BoardGameActivity.GameMode.GENERAL_GAME.ordinal(), started.getIntExtra("gameType", -1));
    assertEquals(2, started.getIntExtra("level", -1));
  }

  @Test
  public void progressOfALevelNotInTheFileIsSkipped() throws Exception {
    // Levels count from 1, so 0 is in no file; its row is read back before level 3's.
    save(0, LevelProgress.LockState.PLAYED, LevelProgress.StarRating.THREE, 5);
    save(3, LevelProgress.LockState.UNLOCKED, LevelProgress.StarRating.NONE, 0);
    LevelRepository levels = load();

    assertEquals(8, levels.getLevels().size());
    // No level 0 exists after the load, and level 3's later row still applies, so the stray row is
    // skipped without stopping the rest.
    assertNull(levels.getLevel(0));
    assertEquals(LevelProgress.LockState.UNLOCKED, levels.getLevel(3).getProgress().getLockState());
  }

  @Test
  public void aSecondSaveOfOneLevelReplacesTheFirst() {
    save(4, LevelProgress.LockState.UNLOCKED, LevelProgress.StarRating.NONE, 0);
    // The second save of level 4 must replace the first rather than add a row.
    save(4, LevelProgress.LockState.PLAYED, LevelProgress.StarRating.THREE, 9);

    ArrayList stored = app().getLocalDatabase().getScoreStore().getAllProgress();
    assertEquals(1, stored.size());
    LevelProgress progress = (LevelProgress) stored.get(0);
    // getScore returns the level number and getTimestamp the swap count, as save wrote them.
    assertEquals(4, progress.getScore());
    assertEquals(LevelProgress.LockState.PLAYED, progress.getLockState());
    assertEquals(LevelProgress.StarRating.THREE, progress.getStarRating());
    assertEquals(9, progress.getTimestamp());
  }
}

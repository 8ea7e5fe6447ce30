/*
 * Runs one screen of a card-matching board game: it reads the game mode and level from the
 * launching Intent, builds a BoardView for that level, and reacts to the board's start, swap,
 * match and win callbacks. Each board load resets the hint counters, and each board start resets
 * the swap count, so a retry or next level begins from zero. A popup for pause, win or time-up
 * always pauses the timer first, and its actions replay, advance, resume or close the screen.
 * Level progress changes are written to the local database on background threads. Views must be
 * found by initViews before any level is loaded, because the board callbacks use them.
 */
package net.brironor.eugine.flipflop;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.crazyflystudio.catchthematch.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.Random;

import app.analytics.Analytics;
import board.BoardView;
import app.dialog.GamePopupDialog;
import game.level.LevelConfig;
import game.level.LevelProgress;
import app.ui.Animations;
import app.ui.AppUtils;
import app.ui.SettingsPrefs;
import net.brironor.eugine.flipflop.custom_views.FontedTextView;
import net.brironor.eugine.flipflop.custom_views.TimerTextView;

public class BoardGameActivity extends AppCompatActivity {
    /**
     * Stored in the Intent as an ordinal under "gameType", so the order of these constants is part
     * of that contract.
     */
    public enum GameMode {
        GENERAL_GAME,
        CUSTOM_GAME,
        RANDOM_GAME
    }

    private RelativeLayout boardContainer;
    private LinearLayout timerContainer;
    private TimerTextView timer;
    private FontedTextView levelShowupView;
    private FontedTextView hintTitleView;
    private SimpleDraweeView wowAnimView;
    private SimpleDraweeView teasingAnimView;
    private FontedTextView triesView;
    private Animatable teasingAnim;
    private Handler handler;
    private Point screenSize;
    private GameMode gameMode;
    private int levelNumber;
    private LevelConfig currentLevel;
    private GamePopupDialog dialog;
    private Random random;
    /**
     * Bounds for how many swaps without a match pass before the teasing animation plays,
     * recomputed for each board from its card count.
     */
    private int maxHintInterval, minHintInterval;
    /**
     * The two match counts, at 30% and 70% of the level's index count, at which the thumbs-up
     * animation drops in.
     */
    private int[] hintThresholds;
    private int hintCounter;
    private int pairCounter;
    private int nextHintCount;
    private Random teasingRandom;
    private String triesText;
    private int swapCount;


    /**
     * Holds one entry per onPause: the milliseconds since the preceding onResume.
     */
    private ArrayList pauseDurations;
    private long resumeTimeMillis;

    public BoardGameActivity() {
        pauseDurations = new ArrayList();
        handler = new Handler();
        swapCount = 0;
        gameMode = GameMode.GENERAL_GAME;
        maxHintInterval = 0;
        minHintInterval = 0;
        nextHintCount = 0;
        hintCounter = 0;
        pairCounter = 0;
        hintThresholds = new int[2];
        random = new Random();
        teasingRandom = new Random();
    }

    /**
     * With 12 level indices and 2 cards to open, each group count is 12 / 2 = 6, so up to 18 swaps
     * earns three stars, 19 to 30 earns two, and more earns one. The division is integer, so
     * leftover indices are dropped before multiplying.
     */
    private LevelProgress.StarRating calculateStars(LevelConfig lc, long timePlayed, int swaps) {
        LevelProgress.StarRating stars = LevelProgress.StarRating.ONE;
        int maxSwaps = lc.getLevelIndices().size();
        int thirdStar = (maxSwaps / lc.getCardsToOpenForWin()) * 3;
        int midStar = (maxSwaps / lc.getCardsToOpenForWin()) * 5;

        if (thirdStar >= swaps) {
            stars = LevelProgress.StarRating.THREE;
        } else if (midStar >= swaps) {
            stars = LevelProgress.StarRating.TWO;
        }
        return stars;
    }

    private void showWowAnimation() {
        if (SettingsPrefs.getAppAnimations(getApplicationContext()))
        {
            // Counts matches only while animations are enabled, so turning them off mid-game
            // shifts when the thresholds are reached.
            pairCounter++;
            // With 10 indices the thresholds are 3 and 7; if both round to the same value the
            // animation plays once, and with a threshold of 0 it never plays because the counter
            // is at least 1 here.
            if (hintThresholds[0] == pairCounter || hintThresholds[1] == pairCounter)
            {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animations.dropCard(wowAnimView, screenSize, 0, new Animations.StartCallback() {
                            @Override
                            public void onStart() {
                                if (SettingsPrefs.getAppSounds(getApplicationContext()))
                                {
                                    GameApplication.getInstance().getSoundPlayer().play(R.raw.yay_sound);
                                }
                            }
                        });
                    }
                }, 500);
            }
        }
    }

    private void showTeasingAnimation()
    {
        if (SettingsPrefs.getAppAnimations(getApplicationContext()))
        {
            // The counter goes back to zero on every match, so the teasing animation only follows
            // a run of swaps with no match in between.
            hintCounter++;
            if (hintCounter >= nextHintCount) {
                hintCounter = 0;
                // With a 20-card board the bounds are 3 and 5, so nextInt(3) + 3 picks the next
                // gap from 3, 4 or 5 swaps, both ends included.
                nextHintCount = random.nextInt(maxHintInterval - minHintInterval + 1) + minHintInterval;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Values 5 to 9 of the 0 to 9 range give the left side, so each side is
                        // picked about half the time.
                        boolean appearLeft = teasingRandom.nextInt(10) >= 5;

                        Animations.slideInCard(teasingAnimView, screenSize.x, teasingAnim, appearLeft, new Animations.StartCallback() {
                            @Override
                            public void onStart() {
                                if (SettingsPrefs.getAppSounds(getApplicationContext()))
                                {
                                    GameApplication.getInstance().getSoundPlayer().play(R.raw.toung_teasing);
                                }
                            }
                        });
                    }
                }, 500);
            }
        }
    }

    private void loadBoard(final LevelConfig level)
    {
        // Removes the previous board so a retry or next level never stacks two BoardViews in the
        // container.
        boardContainer.removeAllViews();
        final BoardView boardView = new BoardView(this,
                level ,
                new BoardView.BoardListener() {
                    @Override
                    public void onStart() {
                        // Resets the swap count and sets up the timer for this level before any
                        // level number or hint title is shown.
                        startLevel(level);

                        if (gameMode == GameMode.GENERAL_GAME)
                        {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Animations.bounceIn(levelShowupView);
                                }
                            }, 250);
                        }

                        if (level.getCardsToOpenForWin() > 2)
                        {
                            // Only levels that need more than two cards open at once show this
                            // title, since two is the plain pair case.
                            hintTitleView.setText(String.format(getString(R.string.open_cards_title), level.getCardsToOpenForWin() + ""));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Animations.dropInText(hintTitleView);
                                }
                            }, 1800);
                        }
                    }

                    @Override
                    public void onWin() {
                        currentLevel.getProgress().setLockState(LevelProgress.LockState.PLAYED);
                        LevelProgress.StarRating stars = calculateStars(currentLevel, timer.getTimePlayed(), swapCount);
                        currentLevel.getProgress().setStarRating(stars);
                        // The swap count is what is stored through setTimestamp, and the win popup
                        // also shows the swap count as its played value.
                        currentLevel.getProgress().setTimestamp(swapCount);
                        persistLevel(currentLevel);
                        showResultDialog(GamePopupDialog.PopupState.WIN, stars);

                        // unlock next level
                        LevelConfig nextLevel = GameApplication.getInstance().getLevelRepository().getLevel(levelNumber + 1);
                        // Returns null past the last level, in which case nothing is unlocked. A
                        // level already unlocked or played keeps its state.
                        if (nextLevel != null && nextLevel.getProgress().getLockState() == LevelProgress.LockState.LOCKED)
                        {
                            nextLevel.getProgress().setLockState(LevelProgress.LockState.UNLOCKED);
                            persistLevel(nextLevel);
                        }

                        if (SettingsPrefs.getAppSounds(getApplicationContext()))
                        {
                            GameApplication.getInstance().getSoundPlayer().play(R.raw.game_win_sound);
                        }
                    }

                    @Override
                    public void onSwap(int firstCell, int secondCell) {
                        swapCount++;
                        triesView.setText(triesText + swapCount);
                        showTeasingAnimation();
                    }

                    @Override
                    public void onMatch(int firstCell, int secondCell) {
                        if (SettingsPrefs.getAppSounds(getApplicationContext()))
                        {
                            GameApplication.getInstance().getSoundPlayer().play(R.raw.match_sound);
                        }

                        // A match ends the current run of unmatched swaps used by the teasing
                        // animation.
                        hintCounter = 0;
                        showWowAnimation();
                    }
                });

        // wrap the board
        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        boardContainer.addView(boardView, layParams);

        // Reads currentLevel rather than the level argument, so every caller sets currentLevel to
        // the same level before calling loadBoard.
        computeHintThresholds();
    }

    private LevelConfig buildCustomLevel(Intent intent)
    {
        LevelConfig level = new LevelConfig();
        level.setLevelBgId(1);
        level.setGenerateCardColor(false);
        level.setCardsToOpenForWin(2);

        // The "rows" extra fills the column count and "columns" fills the row count, as written;
        // with no extras the grid is 2 columns by 3 rows, 6 cells.
        int columns = intent.getIntExtra("rows", 2);
        int rows = intent.getIntExtra("columns", 3);
        int cardsToOpen = intent.getIntExtra("numOfCards", 2);
        level.setGridColumns(columns);
        level.setGridRows(rows);
        // Replaces the value of 2 set above whenever the Intent carries "numOfCards"; without it
        // the value stays 2.
        level.setCardsToOpenForWin(cardsToOpen);
        level.setGraphicPackId(intent.getIntExtra("graphicPackId",  1));
        // The default of -1 makes the level untimed, because startLevel only starts the timer for
        // a limit above zero.
        level.setTimeRestraint(intent.getIntExtra("timerTime", -1));

        level.setDefaultBorderColor("#d0d0d0");

        int len = level.getGridRows() * level.getGridColumns();
        ArrayList cardIndices = new ArrayList();
        // Every cell is used: a 2 by 3 grid gives the indices 0 through 5.
        for(int i = 0; i < len; i++)
        {
            cardIndices.add(i);
        }
        level.setLevelIndices(cardIndices);

        return level;
    }

    private void setupPauseButton()
    {
        findViewById(R.id.pauseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        showResultDialog(GamePopupDialog.PopupState.PAUSE, LevelProgress.StarRating.NONE);
                    }
                });
            }
        });

        // resize
        int shortEdge = Math.min(screenSize.x, screenSize.y);
        // On a 1080 by 1920 screen the short edge is 1080, so the button is 140 pixels square.
        int buttonSize = (int) (shortEdge * 0.13f);

        // The layout params are changed in place while onCreate runs, before the first layout
        // pass, so the new size takes effect without a further layout request.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.pauseButton).getLayoutParams();
        layoutParams.height = buttonSize;
        layoutParams.width = buttonSize;
    }

    private void setupTimer()
    {
        timer = findViewById(R.id.counterTimer);
        timer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                if (SettingsPrefs.getAppSounds(getApplicationContext()))
                {
                    GameApplication.getInstance().getSoundPlayer().play(R.raw.sad_thornbone);
                }
                // Time running out opens the lose popup; the popup pauses the timer itself.
                showResultDialog(GamePopupDialog.PopupState.LOOSE, LevelProgress.StarRating.NONE);
            }

            @Override
            public void onTimeLow(long timeLeft) {
                Animations.shakeHorizontal(timerContainer, null);
                // Red marks low time; startLevel sets the text back to white for the next board.
                timer.setTextColor(Color.parseColor("#da4d60"));

                if (SettingsPrefs.getAppSounds(getApplicationContext()))
                {
                    GameApplication.getInstance().getSoundPlayer().play(R.raw.clock_up_sound);
                }
            }
        });
        timerContainer = findViewById(R.id.timerContainer);
        // Stays hidden until startLevel finds a time limit on the level.
        timerContainer.setVisibility(View.GONE);

        // resize
        int shortEdge = Math.min(screenSize.x, screenSize.y);
        // On a 1080-pixel short edge the clock icon becomes 129 pixels square.
        int w = (int) (shortEdge * 0.12f);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.clockIcon).getLayoutParams();
        layoutParams.height = w;
        layoutParams.width = w;
    }

    private void computeHintThresholds()
    {
        // The index count serves as the pair count for the thumbs-up thresholds, while the grid
        // size drives the teasing interval.
        int pairs = currentLevel.getLevelIndices().size();
        int numOfCards =  currentLevel.getGridColumns() *  currentLevel.getGridRows();

        // Truncation can make both bounds 0 on small boards, in which case the first swap after
        // each reset triggers the teasing animation.
        minHintInterval = (int) (numOfCards * 0.18f);
        maxHintInterval = (int) (numOfCards * 0.26f);
        hintCounter = 0;
        pairCounter = 0;
        nextHintCount = random.nextInt(maxHintInterval - minHintInterval + 1) + minHintInterval;

        hintThresholds[0] = (int) (pairs * 0.3f);
        hintThresholds[1] = (int) (pairs * 0.7f);
    }

    private void hideHintViews()
    {
        // These views are found here and stay invisible until the bounce and drop animations
        // started from the board's onStart reveal them.
        levelShowupView = findViewById(R.id.levelShowupView);
        levelShowupView.setVisibility(View.INVISIBLE);

        hintTitleView = findViewById(R.id.hintTitleView);
        hintTitleView.setVisibility(View.INVISIBLE);
    }

    private void setupTriesView()
    {
        triesView = findViewById(R.id.triesTextView);
        triesText = getResources().getString(R.string.gpd_swaps_text);
    }

    private void setupTeasingAnim()
    {
        teasingAnimView = findViewById(R.id.teasingAnimView);
        teasingAnimView.setAspectRatio(1.0f);
        // Width is 20% of the screen width, and the 1.0 aspect ratio makes the height equal to it.
        teasingAnimView.getLayoutParams().width = (int)(screenSize.x * 0.2f);

        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Stays null until Fresco has decoded the animation, and that value is what
                // showTeasingAnimation hands to slideInCard.
                teasingAnim = animatable;
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(AppUtils.toUri(R.raw.teasing_anim))
                .setControllerListener(listener)
                .setAutoPlayAnimations(false)
                .build();

        teasingAnimView.setController(controller);
        // Shifting left by its own width places the view just off the left edge until it slides
        // in.
        teasingAnimView.setTranslationX(-teasingAnimView.getLayoutParams().width);
    }

    private void initViews()
    {
        // Must come first, because the pause button, timer, teasing and wow setups all size views
        // from the screen size.
        screenSize = AppUtils.getScreenSize(this);

        boardContainer = findViewById(R.id.boardGameContainer);

        setupPauseButton();
        setupTimer();
        hideHintViews();
        setupTriesView();
        setupTeasingAnim();
        setupWowAnim();
    }

    private void setupWowAnim()
    {
        wowAnimView = findViewById(R.id.wowAnimView);
        // On a 1920-pixel-high screen the width is 768 and the height 768 / 1.32 = 581, truncated.
        wowAnimView.getLayoutParams().width = (int)(screenSize.y * 0.4f);
        wowAnimView.getLayoutParams().height = (int)(wowAnimView.getLayoutParams().width / 1.32f);
        wowAnimView.setImageURI(AppUtils.toUri(R.drawable.thumbs_up_dude));
        // Moving it down by the full screen height keeps it off screen until dropCard brings it
        // in.
        wowAnimView.setTranslationY(screenSize.y);
        // With a 1080-pixel width and a 768-pixel view this is 540 - 384 = 156, which centres it
        // horizontally.
        wowAnimView.setTranslationX(screenSize.x / 2 - wowAnimView.getLayoutParams().width/2);
    }

    private void showResultDialog(final GamePopupDialog.PopupState state, LevelProgress.StarRating stars)
    {
        // Each call closes the previous popup and builds a new one with the state it is asked for.
        if (dialog != null)
        {
            dialog.dismissIfShowing();
        }
        dialog = new GamePopupDialog(this, state, levelNumber, new GamePopupDialog.PopupActionListener() {
            @Override
            public void onAction(GamePopupDialog.PopupAction action) {
                switch (action)
                {
                    case EXIT:
                        // Pausing before finishing keeps the timer from firing its time-up
                        // listener while the screen closes.
                        timer.pause();
                        dialog.dismissIfShowing();
                        finish();
                        break;

                    case NEXT_GAME:
                        advanceToNextLevel();
                        break;

                    case REPLAY:
                        retryLevel();
                        break;

                    case RESUME:
                        resumeLevel();
                        break;
                }
            }
        });

        // Every popup, including pause, stops the clock; only RESUME, a new board with a time
        // limit, or onResume with no popup showing starts it again.
        timer.pause();

        if (state == GamePopupDialog.PopupState.WIN)
        {
            dialog.showStars(stars);
            dialog.setTimePlayed(swapCount);
            // Custom games have no following level, so their win popup keeps the next button
            // disabled.
            dialog.setNextEnabled(gameMode != GameMode.CUSTOM_GAME);
        }

        dialog.showIfNotShowing();
    }

    private void loadLevelFromIntent(Intent intent)
    {
        if (intent == null)
        {
            return;
        }

        int type = intent.getIntExtra("gameType", GameMode.GENERAL_GAME.ordinal());
        // The stored ordinal indexes GameMode.values() directly, so it must be 0, 1 or 2.
        gameMode = GameMode.values()[type];

        switch (gameMode)
        {
            case GENERAL_GAME:
                levelNumber = intent.getIntExtra("level", 0);
                // Only level numbers above zero load a board; with the default of 0 no level is
                // set.
                if (levelNumber > 0)
                {
                    currentLevel = GameApplication.getInstance().getLevelRepository().getLevel(levelNumber);
                    loadBoard(currentLevel);

                    // set as played this level
                    if (currentLevel.getProgress().getLockState() != LevelProgress.LockState.PLAYED)
                    {
                        currentLevel.getProgress().setLockState(LevelProgress.LockState.PLAYED);
                        persistLevel(currentLevel);
                    }
                }
                break;

            case CUSTOM_GAME:
                currentLevel = buildCustomLevel(intent);
                loadBoard(currentLevel);
                break;

            case RANDOM_GAME:
                currentLevel = GameApplication.getInstance().getLevelGenerator().generateLevel();
                loadBoard(currentLevel);
                break;
        }
    }

    private void retryLevel()
    {
        if (gameMode == GameMode.GENERAL_GAME)
        {
            if (levelNumber <= 0)
            {
                return;
            }
            currentLevel = GameApplication.getInstance().getLevelRepository().getLevel(levelNumber);
            if (currentLevel == null)
            {
                return;
            }
            // The played state is set on the freshly fetched object but not written here, since
            // opening the level already stored it.
            currentLevel.getProgress().setLockState(LevelProgress.LockState.PLAYED);
            loadBoard(currentLevel);

        }
        else if (gameMode == GameMode.RANDOM_GAME)
        {
            currentLevel = GameApplication.getInstance().getLevelGenerator().generateLevel();
            loadBoard(currentLevel);

        }
        else if (gameMode == GameMode.CUSTOM_GAME)
        {
            // A custom game reuses the same LevelConfig object that buildCustomLevel built.
            dialog.dismissIfShowing();

            loadBoard(currentLevel);
            return;
        }
        dialog.dismissIfShowing();
    }

    private void resumeLevel()
    {
        dialog.dismissIfShowing();

        if (timer.isPaused())
        {
            timer.resume();
        }
    }

    private void advanceToNextLevel()
    {
        if (gameMode == GameMode.GENERAL_GAME)
        {
            // advance to the next level; past the last level nothing changes
            LevelConfig nextLevel = GameApplication.getInstance().getLevelRepository().getLevel(levelNumber + 1);
            if (nextLevel == null)
            {
                return;
            }
            levelNumber += 1;
            // Updated before loadBoard so the bounce animation in onStart shows the new number.
            levelShowupView.setText(levelNumber + "");
            currentLevel = nextLevel;

            // set as played this level
            if (currentLevel.getProgress().getLockState() != LevelProgress.LockState.PLAYED)
            {
                currentLevel.getProgress().setLockState(LevelProgress.LockState.PLAYED);
                persistLevel(currentLevel);
            }
            loadBoard(currentLevel);
        }
        else if (gameMode == GameMode.RANDOM_GAME)
        {
            currentLevel = GameApplication.getInstance().getLevelGenerator().generateLevel();
            loadBoard(currentLevel);
        }
        else
        {
            // Custom games do not advance and leave the popup open.
            return;
        }

        dialog.dismissIfShowing();
    }

    private void startLevel(final LevelConfig level)
    {
        // Pausing first stops the previous board's countdown before the new limit is set.
        timer.pause();

        // reset tries counts
        swapCount = 0;
        triesView.setVisibility(View.VISIBLE);
        triesView.setText(triesText + swapCount);
        timer.setTextColor(Color.parseColor("#ffffff"));

        // setup timer on each level if available
        if (level.getTimeRestraint() > 0)
        {
            timerContainer.setVisibility(View.VISIBLE);

            timer.setTimeLimit(level.getTimeRestraint());

            Animations.wobble(timerContainer, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The countdown starts only after the wobble ends, so the player does not lose
                    // the animation's duration.
                    timer.resume();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        else
        {
            timerContainer.setVisibility(View.GONE);
        }
    }

    private void persistLevel(final LevelConfig level)
    {
        // Each call starts a separate thread, so the order in which successive updates reach the
        // database is not fixed by the order of the calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GameApplication.getInstance().getLocalDatabase().levelDao().update(level);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back opens the pause popup instead of leaving the screen; leaving goes through the
        // popup's exit action.
        showResultDialog(GamePopupDialog.PopupState.PAUSE, LevelProgress.StarRating.NONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.hideSystemUi(getWindow());
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.board_activity_game_layout);

        initViews();
        loadLevelFromIntent(getIntent());
        // Set after the Intent is read, because levelNumber is only known from then on.
        levelShowupView.setText(levelNumber + "");

        Analytics.getInstance().setCurrentScreen(this, "Board Game Screen", BoardGameActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        timer.pause();

        // Zero means onResume has not yet run, so there is no start time to measure from.
        if (resumeTimeMillis != 0)
        {
            long duration = System.currentTimeMillis() - resumeTimeMillis;
            pauseDurations.add(duration);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Untimed levels never resume the timer here, matching startLevel, which only starts it
        // when a limit exists. An open popup keeps it paused until RESUME or a new board.
        if (timer.isPaused() && currentLevel.getTimeRestraint() > 0 && (dialog == null || !dialog.isShowing()))
        {
            timer.resume();
        }
        // Recorded here so the next onPause can measure how long the screen stayed in the
        // foreground.
        resumeTimeMillis = System.currentTimeMillis();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hiding the system bars again after a short delay covers bars that reappear when
                // the window regains focus.
                AppUtils.hideSystemUi(getWindow());
            }
        }, 400);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

/*
 * Shows the game levels in a four-column grid and opens BoardGameActivity in general mode with the
 * tapped level's number. The adapter gets its width and the level list from GameApplication's
 * repository only after the list has been laid out. The grid layout manager is rebuilt on each
 * resume, and it scrolls back to the item that was first visible before.
 */
package net.brironor.eugine.flipflop;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crazyflystudio.catchthematch.R;

import app.analytics.Analytics;
import app.model.LevelsAdapter;
import app.ui.AppUtils;
import app.ui.Animations;

import game.level.LevelConfig;

public class LevelsActivity extends AppCompatActivity {
  private Handler handler = new Handler( );
  private RecyclerView levelsRecyclerView;
  private GridLayoutManager gridLayoutManager;
  private LevelsAdapter levelsAdapter;
  private ImageView backButton;
  private RelativeLayout adsContainer;
  private boolean hasResumed = false;

  private void setupBackButton() {
    Point screenSize = AppUtils.getScreenSize(this);
    // The button is 16% of the shorter screen side, for example (int)(0.16 * 1080) = 172 px.
    int dimen = (int) (0.16 * Math.min(screenSize.x, screenSize.y));
    backButton = findViewById(R.id.levelBackBtn);

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
    params.height = dimen;
    params.width = dimen;

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Animations.pulseClick(v, new Animations.ClickListener() {
          @Override
          public void onClick() {
            finish();
          }
        });
      }
    });
  }

  private void setupRecyclerView() {
    levelsRecyclerView = findViewById(R.id.levelsRecyclerView);
    levelsRecyclerView.setHasFixedSize(true);
    levelsRecyclerView.setItemAnimator(new DefaultItemAnimator());

    // The 4 passed here matches the grid's span count in setupLayoutManager.
    levelsAdapter = new LevelsAdapter(this, 4);
    levelsAdapter.setOnLevelClickListener(new LevelsAdapter.OnLevelClickListener() {
      @Override
      public void onLevelClicked(LevelConfig levelConfig, int position) {
        // Forwards the tap to the activity, which ignores the position and opens the level.
        LevelsActivity.this.onLevelClicked(levelConfig, position);
      }
    });
    levelsRecyclerView.setAdapter(levelsAdapter);
    setupLayoutManager();

    // the list width is only known once the view has been laid out
    AppUtils.onLayoutReady(levelsRecyclerView,
      new AppUtils.LayoutCallback() {
        @Override
        public void onReady() {
          updateAdapterSize();
        }
      }
    );
  }

  private void initViews() {
    setupRecyclerView();
    setupBackButton();
    adsContainer = findViewById(R.id.adsContainer);
  }

  private void onLevelClicked(LevelConfig level, int pos) {
    openLevel(level);
  }

  private void updateAdapterSize() {
    // Passes the whole list's measured width, not the width of one cell, and it is only non-zero
    // after layout.
    int columnWidth = levelsRecyclerView.getMeasuredWidth();
    levelsAdapter.setWidth(columnWidth);
    // The width is set before the levels are given to the adapter.
    levelsAdapter.setLevels(GameApplication.getInstance().getLevelRepository().getLevels());
  }

  private void setupLayoutManager() {
    // save current position
    int index = -1;
    // On the first call there is no manager, so index stays -1 and no scroll follows;
    // findFirstVisibleItemPosition also returns -1 (RecyclerView.NO_POSITION) when nothing is
    // visible.
    if (gridLayoutManager != null) {
      index = gridLayoutManager.findFirstVisibleItemPosition();
    }

    // set new layout manager
    gridLayoutManager = new GridLayoutManager(this, 4);
    gridLayoutManager.setSmoothScrollbarEnabled(true);
    levelsRecyclerView.setLayoutManager(gridLayoutManager);

    // restore old position
    if (index != -1) {
      levelsRecyclerView.scrollToPosition(index);
    }
  }

  public void openLevel(LevelConfig level) {
    Intent intent = new Intent(this, BoardGameActivity.class);
    // The mode travels as the enum's ordinal, together with the level number.
    intent.putExtra("gameType", BoardGameActivity.GameMode.GENERAL_GAME.ordinal());
    intent.putExtra("level", level.getLevelNumber());
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.levels_activity_layout);
    AppUtils.hideSystemUi(getWindow());
    initViews();
    Analytics.getInstance().setCurrentScreen(this, "Levels List Screen", LevelsActivity.class.getSimpleName());
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Hides the system bars again 700 ms after each resume.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        AppUtils.hideSystemUi(getWindow());
      }
    }, 700);

    // onCreate already installed a manager, so this call replaces it and keeps the first visible
    // position.
    setupLayoutManager();
    hasResumed = true;
  }
}

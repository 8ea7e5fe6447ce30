/*
 * Main menu screen. onCreate measures the screen, runs AppInitializer, inflates the layout, hides
 * the system bars and then wires the views. Each of the four menu buttons hands its click to
 * Animations.pulseClick with a listener that opens the levels list, the custom level screen or a
 * random board game; the fourth passes a listener that does nothing. The settings button opens
 * SettingsDialog and rewrites the menu titles when it closes. attachBaseContext fixes the language
 * before any resources load.
 */
package net.brironor.eugine.flipflop;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.SettingsDialog;
import app.startup.AppInitializer;
import app.ui.Animations;
import app.ui.AppUtils;
import app.ui.LanguageList;
import app.ui.LocaleHelper;
import app.ui.SettingsPrefs;

import com.crazyflystudio.catchthematch.R;

import java.util.Locale;

public class MainGameActivity extends AppCompatActivity {
    /**
     * Set in onCreate before setupViews runs; setupButtons reads it and would fail if called
     * earlier.
     */
    private Point screenSize;

    private final AppUtils.MainHandler handler = new AppUtils.MainHandler();

    private boolean resumed = false;

//UI setup

    private void setupButtons() {
        LinearLayout bts = findViewById(R.id.buttonsHolderContainer);

        // The holder takes 63% of the screen width and half that as height. For example, 1080 px
        // wide gives 680 px by 340 px, since the casts truncate.
        int bHoldWidth = (int) (screenSize.x * 0.63f);

        // The cast requires the holder's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bts.getLayoutParams();
        lp.width = bHoldWidth;
        lp.height = (int) (bHoldWidth * 0.5f);
        bts.setLayoutParams(lp);

        findViewById(R.id.main_Btn1).setOnClickListener(this::openLevels);

        findViewById(R.id.main_Btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(MainGameActivity.this, CustomLevelActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });

        findViewById(R.id.main_Btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(MainGameActivity.this, BoardGameActivity.class);
                        // The mode travels as its enum ordinal, so reordering GameMode changes
                        // which mode the board screen receives.
                        intent.putExtra("gameType", BoardGameActivity.GameMode.RANDOM_GAME.ordinal());
                        startActivity(intent);
                    }
                });
            }
        });

        findViewById(R.id.main_Btn4).setOnClickListener(MainGameActivity::onPlaceholderClick);
    }

    private void setupSettingsButton() {
        // This local shadows the field and re-reads the size, so the button doesn't depend on
        // onCreate having set it.
        Point screenSize = AppUtils.getScreenSize(this);
        // The side is 17% of the shorter screen edge, so it works in either orientation. For
        // example, 1080x1920 gives 183 px.
        int btnLeg = (int) (Math.min(screenSize.x, screenSize.y) * 0.17);

        ImageView settingsBt = findViewById(R.id.settingsBtn);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) settingsBt.getLayoutParams();
        lp.height = btnLeg;
        lp.width = btnLeg;

        settingsBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        (new SettingsDialog(MainGameActivity.this, new SettingsDialog.SettingsListener() {
                            // Refreshes the menu titles after the language was changed
                            private void setTitles() {
                                ((TextView)findViewById(R.id.topTitle)).setText(getString(R.string.app_name));
                                ((TextView)findViewById(R.id.midTitle1)).setText(getString(R.string.ms_start_game_title));
                                ((TextView)findViewById(R.id.midTitle2)).setText(getString(R.string.ms_random_level_title));
                                ((TextView)findViewById(R.id.midTitle3)).setText(getString(R.string.ms_custom_level_title));
                                ((TextView)findViewById(R.id.midTitle4)).setText(getString(R.string.ms_shop_title));
                            }

                            // Runs on every close, whether or not the language changed, so all
                            // five titles are re-read from the current resources.
                            @Override
                            public void onSettingsClosed() {
                                setTitles();
                            }
                        })).showIfNotShowing();
                    }
                });
            }
        });
    }

//Utils

    private void openLevels(View v) {
        // The listener keeps a reference to this activity and starts the levels screen from it.
        Animations.pulseClick(v, new OpenLevelsListener(this));
    }

    /**
     * Lets the placeholder button play the pulse without any action afterwards.
     */
    private static void noOp() {}

    private static void onPlaceholderClick(View v) {
        Animations.pulseClick(v, MainGameActivity::noOp);
    }

    void setupViews() {
        setupButtons();
        setupSettingsButton();
    }

//Activity

    @Override
    protected void attachBaseContext(Context base) {
        // The saved language wins. Without one, the device language is used if LanguageList has a
        // display name for it. Otherwise it falls back to "en", and only that fallback is stored,
        // so a supported device language is worked out again on each attach.
        String lan = SettingsPrefs.getAppLanguage(base);

        if(lan == null) {
            if(LanguageList.getDisplayName(Locale.getDefault().getLanguage()) == null) {
                lan = "en";
                SettingsPrefs.setAppLanguage(base, "en");
            } else {
                lan = Locale.getDefault().getLanguage();
            }
        }

        // Must come before super.attachBaseContext so the activity is attached to a context
        // already using this language.
        LocaleHelper.setLocale(base, lan);

        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenSize = AppUtils.getScreenSize(this);
        // Runs before setContentView, so initialisation happens before any view is inflated.
        AppInitializer.init(this);
        setContentView(R.layout.main_activity_game_layout);
        AppUtils.hideSystemUi(getWindow());
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sound player belongs to GameApplication and is released when this menu screen is
        // destroyed.
        GameApplication.getInstance().releaseSoundPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate's call covers only the first start, so the system bars are hidden again 500 ms
        // after every resume, including returns from other screens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSystemUi(getWindow());
            }
        }, 500);

        resumed = true;
    }
}

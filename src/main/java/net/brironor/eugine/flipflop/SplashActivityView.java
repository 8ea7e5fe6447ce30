/*
 * Splash screen that starts level loading, sizes the logo, hides the system bars and then opens
 * the main menu after a 2 s timer. If the screen is paused before the timer fires, the timer is
 * cancelled and the launch is owed to the next onResume. The language is chosen as in the main
 * menu.
 */
package net.brironor.eugine.flipflop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AppUtils;
import app.ui.LanguageList;
import app.ui.LocaleHelper;
import app.ui.SettingsPrefs;

import com.crazyflystudio.catchthematch.R;

import game.level.LevelRepository;

import java.util.Locale;

public class SplashActivityView extends AppCompatActivity {
    private ImageView logoView;

    private AppUtils.MainHandler handler = new AppUtils.MainHandler();

    /**
     * True only between a pause that cancelled the timer and the resume that makes up for it.
     */
    private boolean pendingLaunch = false;

    @Override
    protected void attachBaseContext(Context base) {
        String lan = SettingsPrefs.getAppLanguage(base);
        if(lan == null) {
            if(LanguageList.getDisplayName(Locale.getDefault().getLanguage()) == null) {
                lan = "en";
                SettingsPrefs.setAppLanguage(base, "en");
            } else {
                lan = Locale.getDefault().getLanguage();
            }
        }

        LocaleHelper.setLocale(base, lan);

        super.attachBaseContext(base);
    }

    /**
     * Empty, so Back cannot leave the splash before the menu opens.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spash_activity_layout);

        // The loaded callback is empty, so the 2 s timer runs independently and doesn't wait for
        // levels to finish loading.
        GameApplication.getInstance().getLevelRepository().load(this, new LevelRepository.LevelsLoadedListener() {
            @Override
            public void onLevelsLoaded() {

            }
        });

        logoView = findViewById(R.id.splashLogoView);

        Point size = AppUtils.getScreenSize(this);
        // The logo gets 72% of the screen height. For example, 1920 px gives 1382 px.
        logoView.getLayoutParams().height = (int) (size.y * 0.72f);

        AppUtils.hideSystemUi(getWindow());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivityView.this, MainGameActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        // Cancels the pending launch so the menu isn't started while this screen is paused;
        // onResume then starts it.
        handler.removeCallbacksAndMessages(null);
        // If the timer already ran, finish() makes isFinishing() true and nothing is owed. A pause
        // before then leaves the flag true.
        pendingLaunch = !isFinishing();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppUtils.hideSystemUi(getWindow());
        if (pendingLaunch) {
            pendingLaunch = false;
            startActivity(new Intent(this, MainGameActivity.class));
            finish();
        }
    }
}

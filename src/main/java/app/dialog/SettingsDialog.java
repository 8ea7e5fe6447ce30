/*
 * Shows a full-screen translucent settings popup with two check boxes saved through SettingsPrefs,
 * a flag and language title that open a LanguagePickerDialog, and a close button. The constructor
 * inflates the layout and runs setupLayout to size the container and find and wire the views. It
 * then loads the language list and fills the flag and language name from the saved language,
 * falling back to "en" when none is saved. When the picker closes, the flag and all three titles
 * are refreshed from the stored language and from resources. Every dismissal schedules a delayed
 * hideSystemUi and notifies the SettingsListener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.crazyflystudio.catchthematch.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import net.brironor.eugine.flipflop.custom_views.FontedTextView;

import app.ui.Animations;
import app.ui.Animations.ClickListener;
import app.ui.AppUtils;
import app.ui.LanguageList;
import app.ui.SettingsPrefs;

public class SettingsDialog extends Dialog {
    private int dialogWidth;
    private int dialogHeight;
    private Handler handler = new Handler();

    private CheckBox soundsCheckBox;
    private CheckBox animationsCheckBox;
    private SimpleDraweeView flagView;
    private FontedTextView titleView1;
    private FontedTextView titleView2;
    private FontedTextView titleView3;

    private SettingsListener listener;
    private Activity activity;
    private Point screenSize;
    /**
     * Raw list from LanguageList, passed unchanged to each language picker. It is filled only
     * after setupLayout, and the picker opens only on a click, once construction is over.
     */
    private ArrayList languages;

    public SettingsDialog(Activity ctx, SettingsListener listener) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        View dialogContent = LayoutInflater
                .from(getContext())
                .inflate(R.layout.settings_dialog_layout, null, false);

        this.activity = ctx;
        setContentView(dialogContent);

        // Must run before the lines below, because it assigns titleView3 and flagView, which they
        // use.
        setupLayout();

        languages = LanguageList.getLanguages();

        String lang = SettingsPrefs.getAppLanguage(getContext());
        // A missing saved language falls back to "en" for the initial flag and name only.
        if(lang == null) {
            lang = "en";
        }

        titleView3.setText(LanguageList.getDisplayName(lang));
        flagView.setImageURI(AppUtils.toUri(Integer.valueOf(LanguageList.getFlagResource(lang))));

        final SettingsDialog that = this;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                that.resetWindowFlagsDelayed();
                // Fires after close-button dismissal as well as back press and outside touch, so
                // the caller gets one notification per dismissal.
                that.listener.onSettingsClosed();
            }
        });
    }

    private void copySystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(
                activity.getWindow().getDecorView().getSystemUiVisibility()
        );
    }

    /**
     * Re-hides system UI on the dialog window 200 ms after dismissal.
     */
    private void resetWindowFlagsDelayed() {
        final SettingsDialog that = this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSystemUi(that.getWindow());
            }
        }, 200);
    }

    /**
     * The language title and the flag both open the same picker, so tapping either one changes the
     * language.
     */
    private void bindTitles() {
        titleView1 = findViewById(R.id.stTitle1);
        titleView2 = findViewById(R.id.stTitle2);
        titleView3 = findViewById(R.id.stTitle3);

        titleView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showLanguagePicker();
            }
        });
    }

    private void setupCloseButton() {
        final View w = findViewById(R.id.closeBtn);
        // 17% of dialog height: with dialogHeight 939 the button is 159 pixels square.
        int sz = (int)(dialogHeight * 0.17f);
        ViewGroup.LayoutParams p = w.getLayoutParams();
        w.getLayoutParams().width = sz;
        p.height = sz;

        w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animations.pulseClick(v, new ClickListener() {
                    @Override
                    public void onClick() {
                        dismissIfShowing();
                    }
                });
            }
        });
    }

    private void setupCheckBoxesAndFlag() {
        // Shared square size for both check boxes and the flag: 15% of dialogHeight, which is 140
        // pixels when dialogHeight is 939. The chained assignment writes width and height on one
        // params object.
        int sz = (int)(dialogHeight * 0.15f);
        soundsCheckBox = findViewById(R.id.checkBox);
        ViewGroup.LayoutParams p = soundsCheckBox.getLayoutParams();
        p.width = soundsCheckBox.getLayoutParams().height = sz;

        soundsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setAppSounds(getContext(), isChecked);
            }
        });
        // The change listener is attached before setChecked, so loading the saved value also fires
        // it when the state changes, and it writes that same value back to SettingsPrefs.
        soundsCheckBox.setChecked(SettingsPrefs.getAppSounds(getContext()));

        animationsCheckBox = findViewById(R.id.checkBox2);
        p = animationsCheckBox.getLayoutParams();
        p.width = animationsCheckBox.getLayoutParams().height = sz;
        animationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setAppAnimations(getContext(), isChecked);
            }
        });
        // The animations box follows the same order as the sounds box: attach the listener, then
        // load the saved state.
        animationsCheckBox.setChecked(SettingsPrefs.getAppAnimations(getContext()));

        flagView = findViewById(R.id.flagICon);
        p = flagView.getLayoutParams();
        flagView.getLayoutParams().height = sz;
        p.width = sz;

        flagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showLanguagePicker();
            }
        });
    }

    private void showLanguagePicker() {
        LanguagePickerDialog pickerDialog = new LanguagePickerDialog(activity, languages, new LanguagePickerDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // The chosen language is not passed to this callback. The flag and name are read
                // back from SettingsPrefs, so the picker must have stored the choice there before
                // dismissing.
                flagView.setImageURI(AppUtils.toUri(Integer.valueOf(LanguageList.getFlagResource(SettingsPrefs.getAppLanguage(activity)))));
                titleView3.setText(LanguageList.getDisplayName(SettingsPrefs.getAppLanguage(activity)));
                // The two fixed labels are fetched from resources again each time the picker
                // closes, rather than keeping their inflated text.
                titleView1.setText(flagView.getResources().getString(R.string.stg_sounds));
                titleView2.setText(flagView.getResources().getString(R.string.stg_animations));
            }
        });
        // A new picker is built on each tap, and showIfNotShowing skips it if the activity is
        // finishing.
        pickerDialog.showIfNotShowing();
    }

    public void dismissIfShowing() {
        if(isShowing() && !activity.isFinishing())
        {
            dismiss();
        }
    }

    /**
     * Called once from the constructor. The close button, check boxes and flag all size from
     * dialogHeight, so dialogHeight is computed first.
     */
    void setupLayout() {
        screenSize = AppUtils.getScreenSize(getContext());
        dialogWidth = (int)(screenSize.x * 0.43f);
        dialogHeight = (int)(screenSize.y * 0.87f);
        RelativeLayout w = findViewById(R.id.popup_mainViewContainer);
        w.getLayoutParams().width = dialogWidth;
        w.getLayoutParams().height = dialogHeight;

        setupCloseButton();
        setupCheckBoxesAndFlag();
        bindTitles();
    }

    public void showIfNotShowing() {
        if(!isShowing() && !activity.isFinishing())
        {
            show();
        }
    }

    @Override
    public void show() {
        // Not focusable while being shown, so the activity's system UI state is kept
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        copySystemUiVisibility();

        // The window is kept non-focusable only while super.show adds it, so the copied system UI
        // state is kept. Clearing the flag afterward lets it take focus.
        super.show();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Called from the dismiss listener once per dismissal, whatever caused it.
     */
    public interface SettingsListener {
        public void onSettingsClosed();
    }
}

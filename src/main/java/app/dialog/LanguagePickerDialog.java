/*
 * Lets the user pick an app language from a RecyclerView in a cancelable full-screen dialog. A row
 * tap stores the chosen language code through SettingsPrefs, applies it through LocaleHelper, and
 * closes the dialog 300 ms later. However the dialog closes, the dismiss hook posts a system UI
 * hide and then calls the caller's DismissListener, so the caller cannot tell a selection from a
 * plain close. Unlike a plain Dialog, show() copies the activity's system UI flags before the
 * window appears.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crazyflystudio.catchthematch.R;

import java.util.ArrayList;

import app.adapter.LanguageAdapter;
import app.ui.AppUtils;
import app.ui.Animations;
import app.ui.LanguageList;
import app.ui.LocaleHelper;
import app.ui.SettingsPrefs;

public class LanguagePickerDialog extends Dialog{
    /**
     * Carries both the 300 ms dismiss and the 200 ms system UI hide, so both run on the looper of
     * the thread that built the dialog.
     */
    private Handler handler = new Handler();
    private Activity activity;

    private ArrayList languages;
    private DismissListener listener;
    private Point screenSize;
    private int dialogWidth;
    private int dialogHeight;
    private RecyclerView languageRecycler;
    private LinearLayoutManager layoutManager;
    private LanguageAdapter adapter;

    public interface DismissListener {
        public void onDismiss();
    }

    /**
     * languages must hold LanguageList.Language items, since row taps cast entries from it;
     * dismissListener must not be null, because every dismissal calls it.
     */
    public LanguagePickerDialog(Activity activity, ArrayList languages, DismissListener dismissListener){
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // requestWindowFeature must run before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.languages = languages;
        this.listener = dismissListener;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.language_picker_dialog_layout, null, false);
        this.activity = activity;
        // setContentView has to come before initLayout, whose findViewById calls search this
        // content.
        setContentView(v);
        initLayout();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
                // The hide is only posted at this point, so the caller's callback runs before the
                // delayed hide does.
                listener.onDismiss();
            }
        });
    }

    private void copySystemUiVisibility(){
        int sysui = activity.getWindow().getDecorView().getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(sysui);
    }

    private void onDismissed(){
        postHideSystemUi();
    }

    /**
     * This re-hides the system UI on the activity's window 200 ms after dismissal.
     */
    private void postHideSystemUi(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSystemUi(activity.getWindow());
            }
        }, 200);
    }

    private void initLanguageList(){
        languageRecycler = findViewById(R.id.langRecyclerView);
        languageRecycler.setHasFixedSize(true);
        languageRecycler.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        languageRecycler.setLayoutManager(layoutManager);
        // dialogHeight is already computed here, because initLayout sets it before calling
        // initLanguageList.
        adapter = new LanguageAdapter(dialogHeight);
        adapter.setSelectionListener(new LanguageAdapter.LanguageSelectionListener() {
            @Override
            public void onSelected(int position) {
                // The preference is written before the locale is applied, and both read the same
                // entry, so the position must index the list given to the constructor.
                SettingsPrefs.setAppLanguage(activity, ((LanguageList.Language) languages.get(position)).code);
                LocaleHelper.setLocale(activity, ((LanguageList.Language) languages.get(position)).code);

                //Adding a little delay before dismissed the popup
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the dialog was already closed within the 300 ms, the isShowing check
                        // makes this a no-op; a second tap in that window posts another dismiss,
                        // which is also ignored.
                        dismissIfShowing();
                    }
                }, 300);
            }
        });
        languageRecycler.setAdapter(adapter);
        adapter.setLanguages(languages);
    }

    private void initCloseButton(){
        View closeBtn = findViewById(R.id.closeBtn);
        // The button is square, with a side of 17% of the dialog height; 939 px gives 159 px.
        int w = (int)(dialogHeight * 0.17f);
        closeBtn.getLayoutParams().width = w;
        closeBtn.getLayoutParams().height = w;
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        dismissIfShowing();
                    }
                });
            }
        });
    }

    /**
     * Does nothing when the dialog is hidden or the activity is finishing, which keeps the delayed
     * dismiss from acting twice.
     */
    public void dismissIfShowing(){
        if(isShowing() && !activity.isFinishing()){
            dismiss();
        }
    }

    protected void initLayout(){
        screenSize = AppUtils.getScreenSize(getContext());

        // On 1920x1080 the panel is (int)(1920*0.43)=825 px by (int)(1080*0.87)=939 px; no inner
        // padding is applied in this dialog.
        dialogWidth = (int)(screenSize.x * 0.43f);
        dialogHeight = (int)(screenSize.y * 0.87f);

        RelativeLayout mainView = findViewById(R.id.popup_mainViewContainer);
        mainView.getLayoutParams().width = dialogWidth;
        mainView.getLayoutParams().height = dialogHeight;

        // Both helpers read dialogHeight, so they must run after it is set above.
        initCloseButton();
        initLanguageList();
    }

    /**
     * Uses the same guards, so repeated calls never show twice or show for a finishing activity.
     */
    public void showIfNotShowing(){
        if(!isShowing() && !activity.isFinishing()){
            show();
        }
    }

    @Override
    public void show() {
        // The window stays non-focusable through super.show(), with the activity's system UI flags
        // copied first, so the dialog appears without taking focus. The flag is cleared afterwards
        // so it can take focus again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        copySystemUiVisibility();
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}

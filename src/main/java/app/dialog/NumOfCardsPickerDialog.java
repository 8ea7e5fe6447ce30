/*
 * Presents a full-screen translucent popup with three choices that report a card count of 2, 3 or
 * 4 to a CardCountListener, plus a close button. The constructor inflates the layout and then runs
 * setupLayout, which sizes the container from the screen, sizes and wires the close button, fills
 * the three labels and binds the three choice buttons. show makes the window briefly non-focusable
 * and copies the activity's system UI flags onto it, so showing the dialog does not disturb them.
 * Dismissal schedules a delayed hideSystemUi on the dialog window.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crazyflystudio.catchthematch.R;

import app.ui.Animations;
import app.ui.Animations.ClickListener;
import app.ui.AppUtils;

public class NumOfCardsPickerDialog extends Dialog {
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Created on the constructing thread and used only to post the delayed system UI reset after
     * dismissal.
     */
    private Handler handler = new Handler();
    private CardCountListener listener;
    private Activity activity;
    private Point screenSize;

    public interface CardCountListener {
        void onCardsSelected(int count);
    }

    /**
     * The content view must be set before setupLayout runs, because every findViewById in the
     * setup steps looks inside the inflated layout.
     */
    public NumOfCardsPickerDialog(Activity ctx, CardCountListener listener) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        View dialogContent = LayoutInflater
                .from(getContext())
                .inflate(R.layout.num_of_cards_picker_dialog_layout, null, false);

        this.activity = ctx;
        setContentView(dialogContent);

        setupLayout();

        final NumOfCardsPickerDialog that = this;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs for every dismissal, including back press and outside touch, since the
                // listener is attached to the dialog itself.
                that.resetWindowFlagsDelayed();
            }
        });
    }

    /**
     * Mirrors the activity's current system UI visibility onto this window, so bars hidden in the
     * activity stay hidden while the dialog is up.
     */
    private void copySystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(
                activity.getWindow().getDecorView().getSystemUiVisibility()
        );
    }

    /**
     * The 200 ms delay lets dismissal finish before system UI is hidden again.
     */
    private void resetWindowFlagsDelayed() {
        final NumOfCardsPickerDialog that = this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSystemUi(that.getWindow());
            }
        }, 200);
    }

    /**
     * Each label is the same format string filled with the count its button reports, so these
     * texts must be kept in step with the numbers passed in bindCardButtons.
     */
    private void setupCardCountLabels() {
        ((TextView)findViewById(R.id.numTitle1))
                .setText(String.format(getContext().getString(R.string.cpd_cards), "2"));

        ((TextView)findViewById(R.id.numTitle2))
                .setText(String.format(getContext().getString(R.string.cpd_cards), "3"));

        ((TextView)findViewById(R.id.numTitle3))
                .setText(String.format(getContext().getString(R.string.cpd_cards), "4"));
    }

    /**
     * Each handler plays the pulse animation first, and only its completion callback dismisses and
     * reports. The listener is called after dismissIfShowing, and it is still called when that
     * skips the dismiss because the activity is finishing.
     */
    private void bindCardButtons() {
        findViewById(R.id.innerBtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animations.pulseClick(v, new ClickListener() {
                    @Override
                    public void onClick() {
                        dismissIfShowing();
                        listener.onCardsSelected(2);
                    }
                });
            }
        });

        findViewById(R.id.innerBtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animations.pulseClick(v, new ClickListener() {
                    @Override
                    public void onClick() {
                        dismissIfShowing();
                        listener.onCardsSelected(3);
                    }
                });
            }
        });

        findViewById(R.id.innerBtn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animations.pulseClick(v, new ClickListener() {
                    @Override
                    public void onClick() {
                        dismissIfShowing();
                        listener.onCardsSelected(4);
                    }
                });
            }
        });
    }

    private void setupCloseButton() {
        final View w = findViewById(R.id.closeBtn);
        // Square at 15% of dialog height: on a 1080-pixel-tall screen dialogHeight is 939 and the
        // button is 140 pixels. p and w.getLayoutParams() are the same object, so both lines edit
        // one set of params.
        int sz = (int)(dialogHeight * 0.15f);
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

    /**
     * Skips dismiss when the activity is finishing or when the dialog is not on screen.
     */
    public void dismissIfShowing() {
        if(isShowing() && !activity.isFinishing())
        {
            dismiss();
        }
    }

    protected void setupLayout() {
        screenSize = AppUtils.getScreenSize(getContext());
        // The casts truncate: a 1920×1080 screen gives 825 by 939 pixels. dialogHeight must be set
        // before setupCloseButton, which sizes from it.
        dialogWidth = (int)(screenSize.x * 0.43f);
        dialogHeight = (int)(screenSize.y * 0.87f);
        RelativeLayout w = findViewById(R.id.popup_mainViewContainer);
        w.getLayoutParams().width = dialogWidth;
        w.getLayoutParams().height = dialogHeight;

        setupCloseButton();

        setupCardCountLabels();

        bindCardButtons();
    }

    /**
     * Uses the same finishing check as dismissIfShowing, and repeated calls show the dialog only
     * once.
     */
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

        // The flag is set before super.show so the window is added non-focusable. It is cleared
        // afterward so the window can take focus and key input.
        super.show();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

}

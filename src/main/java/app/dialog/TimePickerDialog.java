/*
 * Shows a full-screen translucent popup for choosing minutes and seconds. Each value sits in a
 * text field with up and down buttons that step it between 0 and 59 and keep it two digits wide.
 * The constructor inflates the layout and calls setupContent, which sizes the container from the
 * screen, wires the four step buttons, finds the two fields, wires OK and cancel, then loads and
 * pads the starting values. OK dismisses and passes both field strings to a TimeSetListener, and
 * cancel dismisses and calls onCancel. show briefly makes the window non-focusable while copying
 * the activity's system UI flags, and dismissal posts a delayed hideSystemUi.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crazyflystudio.catchthematch.R;

import net.brironor.eugine.flipflop.custom_views.FontedEditText;
import net.brironor.eugine.flipflop.custom_views.FontedTextView;

import app.ui.Animations;
import app.ui.Animations.ClickListener;
import app.ui.AppUtils;

public class TimePickerDialog extends Dialog {
    private int dialogWidth;
    private int dialogHeight;
    private Handler handler = new Handler();

    private ImageView minutesUpButton;
    private ImageView minutesDownButton;
    private ImageView secondsUpButton;
    private ImageView secondsDownButton;

    private FontedEditText minutesPicker;
    private FontedEditText secondsPicker;

    private ImageView okButton;
    private ImageView cancelButton;

    private TimeSetListener listener;

    private Activity activity;
    private Point screenSize;

    /**
     * mins and secs become the starting field texts. Each is padded to two characters but
     * otherwise shown as given.
     */
    public TimePickerDialog(Activity ctx, String mins, String secs, TimeSetListener listener) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        View dialogContent = LayoutInflater
                .from(getContext())
                .inflate(R.layout.time_picker_popup_dialog_layout, null, false);

        this.activity = ctx;
        setContentView(dialogContent);

        // The content view must be set first, because setupContent looks up every view in the
        // inflated layout.
        setupContent(mins, secs);

        final TimePickerDialog that = this;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                that.resetWindowFlagsDelayed();
            }
        });
    }

    private void copySystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(
                activity.getWindow().getDecorView().getSystemUiVisibility()
        );
    }

    /**
     * Turns field text into an int. Empty text gives 0, and a single character is parsed as is.
     * For two or more characters, a leading '0' means only the second character is parsed, so "07"
     * gives 7, while "45" gives 45. Non-digit text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int parseDigits(String num) {

        if(num.length() == 0) {
            return 0;
        }

        if(num.length() < 2) {
            return Integer.parseInt(num);
        }

        else {
            if(num.substring(0, 1).equals("0")) {
                return Integer.parseInt(num.substring(1, 2));
            }
            else {
                return Integer.parseInt(num);
            }
        }

    }

    /**
     * Pads to two characters: "" becomes "00", "5" becomes "05", and longer text is left alone.
     */
    private void padWithZero(FontedTextView view) {
        String s = view.getEditableText().toString();

        if(s.length() == 0) {
            view.setText("00");
        }
        else if(s.length() == 1) {
            view.setText("0" + s);
        }
    }

    /**
     * Re-hides system UI on the dialog window 200 ms after dismissal.
     */
    private void resetWindowFlagsDelayed() {
        final TimePickerDialog that = this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSystemUi(that.getWindow());
            }
        }, 200);
    }

    private void setupActionButtons() {
        okButton = findViewById(R.id.timerOKbutton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animations.pulseClick(v, new ClickListener() {
                    @Override
                    public void onClick() {
                        dismissIfShowing();
                        // The raw field texts are passed, not parsed numbers, so callers receive
                        // whatever the user typed or the step buttons produced.
                        listener.onTimeSet(
                                minutesPicker.getEditableText().toString(),
                                secondsPicker.getEditableText().toString()
                        );
                    }
                });
            }
        });

        cancelButton = findViewById(R.id.timerCancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animations.pulseClick(v, new ClickListener() {
                    @Override
                    public void onClick() {
                        dismissIfShowing();
                        // Only this button reports cancellation. Back press and outside touch
                        // dismiss without calling onCancel.
                        listener.onCancel();
                    }
                });
            }
        });

        // OK and cancel are squares at 39% of dialog height: a 1080-pixel-tall screen gives
        // dialogHeight 648 and buttons of 252 pixels.
        int sz = (int)(dialogHeight * 0.39f);
        ViewGroup.LayoutParams params = okButton.getLayoutParams();
        okButton.getLayoutParams().width = sz;
        params.height = sz;
        params = cancelButton.getLayoutParams();
        cancelButton.getLayoutParams().width = sz;
        params.height = sz;
    }

    private void layoutContainer() {
        RelativeLayout w = findViewById(R.id.popup_mainViewContainer);
        w.getLayoutParams().width = dialogWidth;
        w.getLayoutParams().height = dialogHeight;
    }

    private void setupSpinnerButtons() {
        // The step buttons size from the screen height, not the dialog height: 40% of 1080 gives
        // 432 pixels.
        int sz = (int)(screenSize.y * 0.4f);
        minutesUpButton = findViewById(R.id.minutesUPbtn);
        minutesUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so the handlers work even though bindPickers
                // runs after this method. Example: "09" parses to 9, becomes 10 and is shown as
                // "10".
                int mins = parseDigits(minutesPicker.getEditableText().toString());
                mins++;
                // The value is clamped, not wrapped, so pressing up at "59" leaves "59".
                if(mins > 59) {
                    mins = 59;
                }
                minutesPicker.setText(mins + "");
                padWithZero(minutesPicker);
            }
        });
        ViewGroup.LayoutParams params = minutesUpButton.getLayoutParams();
        params.width = minutesUpButton.getLayoutParams().height = sz;

        minutesDownButton = findViewById(R.id.minutesDOWNbtn);
        minutesDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mins = parseDigits(minutesPicker.getEditableText().toString());
                mins--;
                // From "00" the value drops to -1, is clamped to 0, is written as "0", and
                // padWithZero turns it back into "00".
                if(mins < 0) {
                    mins = 0;
                }
                minutesPicker.setText(mins + "");
                padWithZero(minutesPicker);
            }
        });
        params = minutesDownButton.getLayoutParams();
        params.width = minutesDownButton.getLayoutParams().height = sz;

        secondsUpButton = findViewById(R.id.secindsUPbtn);
        secondsUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int secs = parseDigits(secondsPicker.getEditableText().toString());
                secs++;
                // Seconds use the same 0 to 59 clamp and two-digit padding as minutes.
                if(secs > 59) {
                    secs = 59;
                }
                secondsPicker.setText(secs + "");
                padWithZero(secondsPicker);
            }
        });
        params = secondsUpButton.getLayoutParams();
        params.width = secondsUpButton.getLayoutParams().height = sz;

        secondsDownButton = findViewById(R.id.secindsDOWNbtn);
        secondsDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int secs = parseDigits(secondsPicker.getEditableText().toString());
                secs--;
                if(secs < 0) {
                    secs = 0;
                }
                secondsPicker.setText(secs + "");
                padWithZero(secondsPicker);
            }
        });
        params = secondsDownButton.getLayoutParams();
        params.width = secondsDownButton.getLayoutParams().height = sz;
    }

    private void bindPickers() {
        minutesPicker = findViewById(R.id.minutesPicker);
        secondsPicker = findViewById(R.id.secondsPicker);
    }

    public void dismissIfShowing() {
        if(isShowing() && !activity.isFinishing())
        {
            dismiss();
        }
    }

    /**
     * dialogWidth and dialogHeight must be set before layoutContainer and setupActionButtons read
     * them. The starting texts are set only after bindPickers has assigned the fields.
     */
    protected void setupContent(String mins, String secs) {
        screenSize = AppUtils.getScreenSize(getContext());
        dialogWidth = (int)(screenSize.x * 0.58f);
        dialogHeight = (int)(screenSize.y * 0.6f);

        layoutContainer();
        setupSpinnerButtons();
        bindPickers();
        setupActionButtons();

        minutesPicker.setText(mins);
        secondsPicker.setText(secs);
        // A starting mins of "3" is shown as "03", and an empty one as "00".
        padWithZero(minutesPicker);
        padWithZero(secondsPicker);
    }

    /**
     * Adds nothing beyond the Dialog default, since all setup has already run in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // state is kept. The flag is cleared afterward so the fields can take focus for typing.
        super.show();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * onTimeSet receives the two field strings as displayed. onCancel fires only from the cancel
     * button.
     */
    public interface TimeSetListener {
        public void onTimeSet(String mins, String secs);
        public void onCancel();
    }
}

/*
 * Shows the non-cancelable in-game popup in one of three states: paused, lost or won. The state
 * given to the constructor decides which of two containers is visible and which button set gets
 * wired. PAUSE and LOOSE share the pause menu, while WIN uses the result panel with stars, time
 * played and next, replay and exit buttons. Each button tap plays a pulse animation and then
 * reports a PopupAction to the listener without dismissing, so the caller decides when to call
 * dismissIfShowing. The win-only setters may only be called on a WIN popup, because only that path
 * looks up the views they change.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crazyflystudio.catchthematch.R;

import app.ui.AppUtils;
import app.ui.Animations;
import game.level.LevelProgress;

public class GamePopupDialog extends Dialog{
    private Handler handler = new Handler();
    private Activity activity;
    private int level;
    private PopupActionListener listener;
    private PopupState state;
    private Point screenSize;
    private int contentWidth;
    private int contentHeight;
    private RelativeLayout mainPopupLayout;
    private LinearLayout pauseMenuContainer;
    private LinearLayout buttonsContainer1;
    private TextView titleText1;
    private ImageView leftButton1;
    private ImageView centerButton1;
    private ImageView rightButton1;
    private LinearLayout winLoseContainer;
    private RelativeLayout starsContainer;
    private TextView titleText2;
    private ImageView starIcon1;
    private ImageView starIcon2;
    private ImageView starIcon3;
    private TextView timeText;
    private LinearLayout buttonsContainer2;
    private ImageView nextButton;
    private ImageView replayButton;
    private ImageView exitButton;
    private RelativeLayout adsContainer;

    /**
     * The state is set once in the constructor and never reassigned here, so the visible panel is
     * fixed for the dialog's lifetime.
     */
    public enum PopupState{
        PAUSE, WIN, LOOSE;
    }

    /**
     * RESUME is sent only from a PAUSE popup, NEXT_GAME only from a WIN popup, and REPLAY and EXIT
     * from any state.
     */
    public enum PopupAction{
        RESUME, REPLAY, EXIT, NEXT_GAME;
    }

    public interface PopupActionListener{
        public void onAction(PopupAction action);
    }

    public GamePopupDialog(Activity activity, PopupState state, int level, PopupActionListener listener){
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Not cancelable: the back key and outside touches leave the popup open, so it closes only
        // through dismissIfShowing or a direct dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // requestWindowFeature must run before setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        this.state = state;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.game_popup_dialog_layout, null, false);
        this.activity = activity;
        this.level = level;

        // Content must be set before initLayout, whose findViewById calls search it.
        setContentView(v);

        initLayout();

        setupPopupContent(v);
    }

    private void copySystemUiVisibility(){
        int sysui = activity.getWindow().getDecorView().getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(sysui);
    }

    private void initLayout(){
        screenSize = AppUtils.getScreenSize(getContext());

        // On a 1920x1080 screen, contentWidth = (int)(1920*0.65)=1248 and contentHeight =
        // (int)(1080*0.84)=907; every inner margin and height below derives from contentWidth.
        contentWidth = (int)(screenSize.x * 0.65f);
        contentHeight = (int)(screenSize.y * 0.84f);

        RelativeLayout mainView = findViewById(R.id.popup_mainViewContainer);
        mainView.getLayoutParams().width = contentWidth;
        mainView.getLayoutParams().height = contentHeight;

        mainPopupLayout = findViewById(R.id.mainPopupLay);

        pauseMenuContainer = findViewById(R.id.pauseMenuContainer);
        winLoseContainer = findViewById(R.id.winLoseStateConainer);

        // Only WIN takes this branch, and PAUSE and LOOSE both get the pause menu, so exactly one
        // of the two containers is visible.
        if(state == PopupState.WIN){
            pauseMenuContainer.setVisibility(View.GONE);
            winLoseContainer.setVisibility(View.VISIBLE);

            initWinButtons();
        } else{
            pauseMenuContainer.setVisibility(View.VISIBLE);
            winLoseContainer.setVisibility(View.GONE);

            initPauseButtons();
        }

        // There is no WIN case, which matters because titleText1 and leftButton1 are looked up
        // only in initPauseButtons and stay null for a WIN popup.
        switch(state){
            case PAUSE:
                titleText1.setText(R.string.gpd_paused_text);
                leftButton1.setImageResource(R.drawable.resume_btn_icon);
                leftButton1.setClickable(true);
            break;

            case LOOSE:
                titleText1.setText(R.string.gpd_lost_text);
                // This runs after initPauseButtons has set the click listener, and
                // View.setOnClickListener makes a view clickable again, so reversing the order
                // would leave the disabled button clickable.
                leftButton1.setClickable(false);
                leftButton1.setImageResource(R.drawable.resume_btn_disabled_icon);
            break;
        }

        adsContainer = findViewById(R.id.adsContainer);

        initAds();
    }

    private void initWinButtons(){
        starsContainer = findViewById(R.id.starsContainer);

        titleText2 = findViewById(R.id.titleTextView2);
        // With contentWidth 1248, the title gets side margins of (int)(1248*0.06)=74 px and a top
        // margin of (int)(1248*0.04)=49 px.
        int m = (int)(contentWidth * 0.06f);
        int mT = (int)(contentWidth * 0.04f);
        LinearLayout.LayoutParams p = ((LinearLayout.LayoutParams)titleText2.getLayoutParams());
        p.setMargins(m, mT, m, 0);

        starIcon1 = findViewById(R.id.gp_start1);
        starIcon2 = findViewById(R.id.gp_start2);
        starIcon3 = findViewById(R.id.gp_start3);

        timeText = findViewById(R.id.timePlayedTextView);

        // The left slot of the second row serves as the next button; this is the view that
        // setNextEnabled later changes.
        nextButton =  findViewById(R.id.leftButton2);
        replayButton = findViewById(R.id.centerButton2);
        exitButton = findViewById(R.id.rightButton2);

        buttonsContainer2 = findViewById(R.id.buttonsContainer2);
        // The button row gets side margins of (int)(1248*0.1)=124 px, a top margin of 6 px and a
        // height of (int)(1248*0.193)=240 px when contentWidth is 1248.
        m = (int)(contentWidth * 0.1f);
        mT = (int)(contentWidth * 0.005f);
        p = (LinearLayout.LayoutParams)buttonsContainer2.getLayoutParams();
        p.height = (int)(contentWidth * 0.193f);
        p.setMargins(m, mT, m, 0);

        m = (int)(contentWidth * 0.1f);
        p = (LinearLayout.LayoutParams)starsContainer.getLayoutParams();
        // The stars row is 224 px high and 698 px wide for contentWidth 1248, with the same 124 px
        // side margins.
        p.height = (int)(contentWidth * 0.18f);
        p.width = (int)(contentWidth * 0.56f);
        p.setMargins(m, 0, m, 0);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        listener.onAction(PopupAction.NEXT_GAME);
                    }
                });
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        listener.onAction(PopupAction.REPLAY);
                    }
                });
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        listener.onAction(PopupAction.EXIT);
                    }
                });
            }
        });
    }

    private void initPauseButtons(){
        buttonsContainer1 = findViewById(R.id.buttonsContainer1);

        titleText1 = findViewById(R.id.titleTextView1);
        // The title gets 74 px side margins for contentWidth 1248 and, unlike the win title, no
        // top margin.
        int m = (int)(contentWidth * 0.06f);
        LinearLayout.LayoutParams p = ((LinearLayout.LayoutParams)titleText1.getLayoutParams());
        p.setMargins(m, 0, m, 0);

        leftButton1 = findViewById(R.id.leftButton1);
        centerButton1 = findViewById(R.id.centerButton1);
        rightButton1 = findViewById(R.id.rightButton1);

        // The button row gets side margins of (int)(1248*0.07)=87 px, a top margin of 62 px and a
        // height of (int)(1248*0.28)=349 px.
        m = (int)(contentWidth * 0.07f);
        int mT = (int)(contentWidth * 0.05f);
        p = (LinearLayout.LayoutParams)buttonsContainer1.getLayoutParams();
        p.height = (int)(contentWidth * 0.28f);
        p.setMargins(m, mT, m, 0);

        leftButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        // Only PAUSE maps to RESUME; in a LOOSE popup any tap that still arrives
                        // sends nothing.
                        switch(state){
                            case PAUSE:
                                listener.onAction(PopupAction.RESUME);
                            break;
                        }
                    }
                });
            }
        });

        centerButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        // Replay and exit behave the same in PAUSE and LOOSE, reporting the action
                        // without closing the popup.
                        listener.onAction(PopupAction.REPLAY);
                    }
                });
            }
        });

        rightButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        listener.onAction(PopupAction.EXIT);
                    }
                });
            }
        });
    }

    private void setupPopupContent(View contentView){

    }

    private void initAds(){
    }

    /**
     * Does nothing if the popup is already hidden or the activity is finishing, so calling it from
     * several action handlers dismisses only once.
     */
    public void dismissIfShowing(){
        if(isShowing() && !activity.isFinishing()){
            dismiss();
        }
    }

    /**
     * Uses the same guards, so repeated calls never show the popup twice or show it for a
     * finishing activity.
     */
    public void showIfNotShowing(){
        if(!isShowing() && !activity.isFinishing()){
            show();
        }
    }

    /**
     * Only valid on a WIN popup, since nextButton is null otherwise. Disabling swaps in the greyed
     * drawable and also blocks taps through setEnabled.
     */
    public void setNextEnabled(boolean enabled){
        this.nextButton.setImageResource(enabled ? R.drawable.next_btn_icon : R.drawable.next_btn_icon_disabled);
        this.nextButton.setEnabled(enabled);
    }

    /**
     * Only valid on a WIN popup. The value is shown as plain decimal text with no unit or
     * formatting, so 95 becomes "95".
     */
    public void setTimePlayed(int time){
        this.timeText.setText(time + "");
    }

    /**
     * Only valid on a WIN popup. Hidden stars use INVISIBLE rather than GONE so they keep their
     * space and the shown stars stay in place; a null rating throws NullPointerException at the
     * switch.
     */
    public void showStars(LevelProgress.StarRating rating){
        switch(rating){
            case NONE:
                starIcon1.setVisibility(View.INVISIBLE);
                starIcon2.setVisibility(View.INVISIBLE);
                starIcon3.setVisibility(View.INVISIBLE);
            break;
            case ONE:
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.INVISIBLE);
                starIcon3.setVisibility(View.INVISIBLE);
            break;
            case TWO:
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.INVISIBLE);
            break;
            case THREE:
                starIcon1.setVisibility(View.VISIBLE);
                starIcon2.setVisibility(View.VISIBLE);
                starIcon3.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void show() {
        // The window stays non-focusable through super.show(), with the activity's system UI flags
        // copied on first, so the popup appears without taking focus. The flag is then cleared so
        // the popup can take focus again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        copySystemUiVisibility();
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}

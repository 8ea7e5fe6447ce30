/*
 * Shows a full-screen, translucent, cancelable dialog that lists board sizes in a RecyclerView and
 * reports the tapped row's position to a SizeSelectionListener. The constructor inflates the
 * layout, sizes the panel as a share of the screen, builds the close button and the list, and then
 * registers a dismiss hook. A row tap calls the listener first and then dismisses. The close
 * button, back key and outside touch dismiss without calling the listener. Every dismissal posts a
 * system UI hide 200 ms later, and show() copies the activity's system UI flags before the window
 * appears.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crazyflystudio.catchthematch.R;

import java.util.ArrayList;

import app.model.BoardSize;
import app.adapter.BoardSizeAdapter;
import app.ui.AppUtils;
import app.ui.Animations;

public class BoardSizePickerDialog extends Dialog{
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the dialog; that thread must have a looper, normally the main thread.
     */
    private Handler handler = new Handler();
    private Activity activity;

    private ArrayList sizes = new ArrayList();
    private SizeSelectionListener listener;
    private Point screenSize;
    private int dialogWidth;
    private int dialogHeight;
    private RecyclerView sizesRecycler;
    private LinearLayoutManager layoutManager;
    private BoardSizeAdapter adapter;

    public interface SizeSelectionListener{
        public void onSelected(int position);
    }

    /**
     * gameBoardSizes is handed to the adapter unchanged, and the position passed to the listener
     * indexes it; listener must not be null, because row taps call it without a check.
     */
    public BoardSizePickerDialog(Activity activity, ArrayList gameBoardSizes, SizeSelectionListener listener){
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // requestWindowFeature has to run before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.sizes = gameBoardSizes;
        this.listener = listener;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.board_size_picker_dialog_layout, null, false);
        this.activity = activity;
        // setContentView must come before initLayout, because every findViewById there searches
        // this content and would return null without it.
        setContentView(v);
        initLayout();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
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

    private void postHideSystemUi(){
        // Runs 200 ms after any dismissal and passes this dialog's own window to
        // AppUtils.hideSystemUi.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSystemUi(getWindow());
            }
        }, 200);
    }

    private void initSizeList(){
        sizesRecycler = findViewById(R.id.boardSizesRecyclerView);
        sizesRecycler.setHasFixedSize(true);
        sizesRecycler.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        sizesRecycler.setLayoutManager(layoutManager);
        // dialogHeight is already set when this runs, because initLayout computes it before
        // calling initSizeList.
        adapter = new BoardSizeAdapter(getContext(), dialogHeight);
        adapter.setSizeSelectionListener(new BoardSizeAdapter.BoardSizeSelectionListener() {
            @Override
            public void onSelected(BoardSize size, int position) {
                // The BoardSize object is dropped; only the position reaches the caller, who must
                // look it up in the list given to the constructor.
                listener.onSelected(position);
                dismissIfShowing();
            }
        });
        sizesRecycler.setAdapter(adapter);
        adapter.setSizes(sizes);
    }

    private void initCloseButton(){
        View closeBtn = findViewById(R.id.closeBtn);
        // The button is square, with a side of 17% of the dialog height; a 939 px dialog gives
        // (int)(939*0.17)=159 px.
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
     * Does nothing when the dialog is already hidden or the host activity is finishing, so a row
     * tap and a close tap arriving together dismiss only once.
     */
    public void dismissIfShowing(){
        if(isShowing() && !activity.isFinishing()){
            dismiss();
        }
    }

    protected void initLayout(){
        screenSize = AppUtils.getScreenSize(getContext());

        // The panel is a fixed share of the screen; on 1920x1080 the width is (int)(1920*0.43)=825
        // and the height is (int)(1080*0.87)=939, with the float product truncated.
        dialogWidth = (int)(screenSize.x * 0.43f);
        dialogHeight = (int)(screenSize.y * 0.87f);

        RelativeLayout mainView = findViewById(R.id.popup_mainViewContainer);
        mainView.getLayoutParams().width = dialogWidth;
        mainView.getLayoutParams().height = dialogHeight;

        LinearLayout innerLayout = findViewById(R.id.innerLay);
        // Padding scales with the width: 825 px gives 72 px on the left, right and bottom, where
        // hPadding is reused, and 37 px on top.
        int hPadding = (int)(dialogWidth * 0.088f);
        int vPadding = (int)(dialogWidth * 0.046f);
        innerLayout.setPadding(hPadding, vPadding, hPadding, hPadding);

        // Both helpers read dialogHeight, so they must run after it is computed above.
        initCloseButton();
        initSizeList();
    }

    /**
     * Uses the same guards as dismissIfShowing, so repeated calls never show twice and never show
     * for a finishing activity.
     */
    public void showIfNotShowing(){
        if(!isShowing() && !activity.isFinishing()){
            show();
        }
    }

    @Override
    public void show() {
        // The window stays non-focusable through super.show(), with the activity's system UI flags
        // copied on first, so the dialog appears without taking focus and keeps the activity's bar
        // state. Clearing the flag afterwards lets it take focus and key input again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        copySystemUiVisibility();
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}

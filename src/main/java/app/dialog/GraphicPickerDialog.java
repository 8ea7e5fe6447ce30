/*
 * Sizes a panel from the screen, fills a RecyclerView with the given graphics through
 * GraphicAdapter, and wires a close button, all from the constructor. Row taps go to the
 * SelectionListener and then dismiss the dialog. The close button, back key and outside touch
 * dismiss without calling the listener. Every dismissal schedules the system UI hide, and show()
 * carries the activity's system UI flags over before the window appears.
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

import app.adapter.GraphicAdapter;
import app.ui.AppUtils;
import app.ui.Animations;

/**
 * Full-screen translucent picker for graphics. It reports the selected row position, which
 * indexes the list it was given.
 */
public class GraphicPickerDialog extends Dialog{
    /**
     * Built with the no-argument constructor, so the delayed hide runs on the looper of the thread
     * that created the dialog, which must have one.
     */
    private Handler handler = new Handler();
    private Activity activity;

    private ArrayList graphics = new ArrayList();
    private SelectionListener listener;
    private Point screenSize;
    private int dialogWidth;
    private int dialogHeight;
    private RecyclerView graphicRecycler;
    private LinearLayoutManager layoutManager;
    private GraphicAdapter adapter;

    public interface SelectionListener{
        public void onSelected(int position);
    }

    /**
     * graphics goes to the adapter as is; listener must not be null, because row taps call it
     * without a check.
     */
    public GraphicPickerDialog(Activity activity, ArrayList graphics, SelectionListener listener){
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // requestWindowFeature has to come before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.graphics = graphics;
        this.listener = listener;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.graphic_picker_dialog_layout, null, false);
        this.activity = activity;
        // setContentView must precede initLayout, because its findViewById calls would otherwise
        // return null.
        setContentView(v);
        initLayout();

        // Registered once the views exist; it fires alike for row taps, the close button, the back
        // key and outside touches.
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

    /**
     * This re-hides the system UI on the activity's window 200 ms after the dialog is dismissed by
     * any path.
     */
    private void postHideSystemUi(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSystemUi(activity.getWindow());
            }
        }, 200);
    }

    private void initGraphicList(){
        // graphic_picker_dialog_layout must contain a RecyclerView with this id, or the
        // setHasFixedSize call below throws.
        graphicRecycler = findViewById(R.id.boardSizesRecyclerView);
        graphicRecycler.setHasFixedSize(true);
        graphicRecycler.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        graphicRecycler.setLayoutManager(layoutManager);
        // dialogHeight is already computed here, because initLayout sets it before calling
        // initGraphicList.
        adapter = new GraphicAdapter(getContext(), dialogHeight);
        adapter.setSelectionListener(new GraphicAdapter.GraphicSelectionListener() {
            @Override
            public void onSelected(int position) {
                // The caller receives the position first, and then the dialog closes.
                listener.onSelected(position);
                dismissIfShowing();
            }
        });
        graphicRecycler.setAdapter(adapter);
        adapter.setGraphics(graphics);
    }

    private void initCloseButton(){
        View closeBtn = findViewById(R.id.closeBtn);
        // The button is square, with a side of 17% of the dialog height; a 939 px dialog gives 159
        // px.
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
     * Does nothing when the dialog is hidden or the activity is finishing, so a close tap racing a
     * row tap dismisses only once.
     */
    public void dismissIfShowing(){
        if(isShowing() && !activity.isFinishing()){
            dismiss();
        }
    }

    protected void initLayout(){
        screenSize = AppUtils.getScreenSize(getContext());

        // On 1920x1080 the panel is (int)(1920*0.43)=825 px wide and (int)(1080*0.87)=939 px tall,
        // with the float products truncated.
        dialogWidth = (int)(screenSize.x * 0.43f);
        dialogHeight = (int)(screenSize.y * 0.87f);

        RelativeLayout mainView = findViewById(R.id.popup_mainViewContainer);
        mainView.getLayoutParams().width = dialogWidth;
        mainView.getLayoutParams().height = dialogHeight;

        LinearLayout innerLayout = findViewById(R.id.innerLay);
        // 825 px of width gives 72 px of padding on the left, right and bottom, where hPadding is
        // reused, and 37 px on top.
        int hPadding = (int)(dialogWidth * 0.088f);
        int vPadding = (int)(dialogWidth * 0.046f);
        innerLayout.setPadding(hPadding, vPadding, hPadding, hPadding);

        // Both helpers depend on dialogHeight, so they must follow the size computation.
        initCloseButton();
        initGraphicList();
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
        // copied first, so the picker appears without taking focus. Clearing the flag afterwards
        // restores focus and key input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        copySystemUiVisibility();
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}

/*
 * Runs one matching game on a custom ViewGroup. The constructor loads the card back, deals
 * shuffled card views for the LevelConfig, and reports onStart once AppUtils says layout is ready.
 * Taps flip cards until a group of getCardsToOpenForWin() is up and then report onSwap. The group
 * is either marked matched, reporting onMatch and finally onWin, or the board locks and turns it
 * back down after a delay. Children are sized and placed from the cell index in each view's Card
 * tag.
 */
package board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.ui.AppUtils;
import game.card.Card;
import game.level.LevelConfig;

/**
 * The playing board: lays the level's grid over its area and deals a face-down card on each cell
 * the level names. Each card is a child ImageView whose tag is its Card.
 */
public class BoardView extends ViewGroup {

    public interface BoardListener {
        void onStart();
        void onWin();
        void onSwap(int firstCell, int secondCell);
        void onMatch(int firstCell, int secondCell);
    }

    /**
     * Each graphic pack holds this many faces, enough for a 9 x 6 board in pairs.
     */
    private static final int FACES_IN_PACK = 27;

    /**
     * Cards of a missed try stay up this long; taps in the meantime are ignored.
     */
    private static final int HIDE_DELAY = 800;

    private LevelConfig level;
    private BoardListener listener;
    private AppUtils.MainHandler handler = new AppUtils.MainHandler();

    /**
     * Face bitmaps by face id, each read from the pack once.
     */
    private HashMap faceBitmaps = new HashMap();
    private Bitmap backBitmap;

    /**
     * Views turned up in the current try, in tap order; emptied when the try completes.
     */
    private ArrayList openCards = new ArrayList();
    /**
     * Number of cards dealt, a multiple of the group size; onWin fires when matchedCount reaches
     * it.
     */
    private int cardsCount;
    private int matchedCount;
    private boolean locked;

    public BoardView(Context context, LevelConfig level, BoardListener listener) {
        super(context);
        this.level = level;
        this.listener = listener;

        // The back image must load before deal, which gives every card view this bitmap.
        backBitmap = loadBitmap("cards/back.png");
        deal();

        AppUtils.onLayoutReady(this, new AppUtils.LayoutCallback() {
            @Override
            public void onReady() {
                BoardView.this.listener.onStart();
            }
        });
    }

//Utils

    /**
     * Groups of getCardsToOpenForWin() equal faces go on the level's cells in random order. The
     * group count is indices / cards per group in whole numbers, so a cell may stay empty.
     */
    private void deal() {
        // A copy of the level's cells, shuffled so the groups land on random cells.
        ArrayList cells = new ArrayList(level.getLevelIndices());
        Collections.shuffle(cells);

        ArrayList faces = new ArrayList();
        for (int i = 1; i <= FACES_IN_PACK; i++) {
            faces.add(i);
        }
        Collections.shuffle(faces);

        int perGroup = level.getCardsToOpenForWin();
        // For example, 30 cells with groups of 4 give 28 cards in 7 groups and leave 2 cells
        // empty; with groups of 2, all 30 are dealt.
        cardsCount = (cells.size() / perGroup) * perGroup;

        int border = AppUtils.dpToPx(getContext(), 3);
        int padding = AppUtils.dpToPx(getContext(), 5);
        for (int i = 0; i < cardsCount; i++) {
            // Card i belongs to group i / perGroup and takes that group's shuffled face; past 27
            // groups the modulo wraps, so group 27 reuses group 0's face.
            Card card = new Card((Integer) cells.get(i), (Integer) faces.get((i / perGroup) % FACES_IN_PACK));

            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setCornerRadius(border * 2);
            frame.setStroke(border, level.getDefaultBorderColor());

            ImageView cardView = new ImageView(getContext());
            cardView.setTag(card);
            cardView.setBackground(frame);
            cardView.setPadding(padding, padding, padding, padding);
            cardView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cardView.setImageBitmap(backBitmap);
            cardView.setOnClickListener(cardClick);
            addView(cardView);
        }
    }

    private Bitmap loadBitmap(String path) {
        try {
            InputStream in = getContext().getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure to open or decode the asset yields null.
            return null;
        }
    }

    private Bitmap faceBitmap(int faceId) {
        // The check uses containsKey, not a null test, so a face whose load returned null is
        // cached as null and not read again.
        if (!faceBitmaps.containsKey(faceId)) {
            faceBitmaps.put(faceId, loadBitmap("cards/pack_" + level.getGraphicPackId() + "/face_" + faceId + ".png"));
        }
        return (Bitmap) faceBitmaps.get(faceId);
    }

    private void turn(ImageView cardView, boolean faceUp) {
        Card card = (Card) cardView.getTag();
        card.setFaceUp(faceUp);
        cardView.setImageBitmap(faceUp ? faceBitmap(card.getFaceId()) : backBitmap);
    }

    private OnClickListener cardClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Card card = (Card) v.getTag();
            if (locked || card.isFaceUp()) {
                return;
            }
            turn((ImageView) v, true);
            openCards.add(v);
            // For example, with groups of 3 the first two taps only flip cards.
            if (openCards.size() < level.getCardsToOpenForWin()) {
                return;
            }

            // One try: all the cards a win needs are up.
            int first = ((Card) ((View) openCards.get(0)).getTag()).getCellIndex();
            // onSwap always gets the cells of the first two cards opened, so a try needs at least
            // two cards.
            int second = ((Card) ((View) openCards.get(1)).getTag()).getCellIndex();
            listener.onSwap(first, second);

            boolean same = true;
            for (int i = 1; i < openCards.size(); i++) {
                // Every card is compared with the first, and one differing face makes the try a
                // miss.
                if (((Card) ((View) openCards.get(i)).getTag()).getFaceId() != ((Card) ((View) openCards.get(0)).getTag()).getFaceId()) {
                    same = false;
                }
            }

            // Copied before clearing, so the delayed turn-back still knows which views to flip.
            final ArrayList tried = new ArrayList(openCards);
            openCards.clear();
            if (same) {
                for (int i = 0; i < tried.size(); i++) {
                    ((Card) ((View) tried.get(i)).getTag()).setMatched(true);
                }
                matchedCount += tried.size();
                listener.onMatch(first, second);
                // The game is won when every dealt card is matched, for example 28 of 28.
                if (matchedCount == cardsCount) {
                    listener.onWin();
                }
            } else {
                locked = true;
                // The board stays locked for HIDE_DELAY ms, then the whole try turns face down and
                // the lock is released.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < tried.size(); i++) {
                            turn((ImageView) tried.get(i), false);
                        }
                        locked = false;
                    }
                }, HIDE_DELAY);
            }
        }
    };

//Impl

    /**
     * Square cells, as large as the grid allows, centred in the board's area. Cell index is row *
     * columns + column.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = level.getGridColumns();
        // For example, a 1000 x 1400 px area with 5 columns and 6 rows gives min(200, 233) = 200
        // px cells, centred with left 0 and top 100.
        int cell = Math.min((r - l) / columns, (b - t) / level.getGridRows());
        int left = ((r - l) - cell * columns) / 2;
        int top = ((b - t) - cell * level.getGridRows()) / 2;
        // A 5% inset on every side, which is 10 px for a 200 px cell.
        int margin = (int) (cell * 0.05f);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = ((Card) child.getTag()).getCellIndex();
            // In the example above, index 7 is column 2, row 1, laid out from (410, 310) to (590,
            // 490).
            int x = left + (index % columns) * cell;
            int y = top + (index / columns) * cell;
            child.layout(x + margin, y + margin, x + cell - margin, y + cell - margin);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        int cell = Math.min(width / level.getGridColumns(), height / level.getGridRows());
        // Uses the same cell and inset as onLayout, so children are measured at their laid-out
        // size, for example 200 - 20 = 180 px; clamped at zero for an empty area.
        int size = cell - 2 * (int) (cell * 0.05f);
        int spec = MeasureSpec.makeMeasureSpec(Math.max(size, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
    }
}

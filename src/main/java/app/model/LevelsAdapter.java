/*
 * Fills a grid RecyclerView with LevelConfig cells. setWidth must run before cells have a size: it
 * divides the list width by the column count given at construction. Every bind resizes its cell to
 * that square and scales the number to match. The bind also picks the background and lock from the
 * lock state, lights stars from the star rating, and attaches or clears the click handler, which
 * runs Animations.pulseClick before calling the listener.
 */
package app.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crazyflystudio.catchthematch.R;

import java.util.ArrayList;

import app.ui.Animations;
import game.level.LevelConfig;
import game.level.LevelProgress;

/**
 * Grid cells of the levels list: the level number, its lock state and the stars won. Only levels
 * that are not LOCKED answer a tap.
 */
public class LevelsAdapter extends RecyclerView.Adapter<LevelsAdapter.LevelViewHolder> {
    private Context context;
    private int columns;
    /**
     * Zero until setWidth runs, so cells bound before then have no size.
     */
    private int cellSize;
    /**
     * Every element must be a LevelConfig.
     */
    private ArrayList levels = new ArrayList();
    private OnLevelClickListener listener;

    public interface OnLevelClickListener {
        void onLevelClicked(LevelConfig levelConfig, int position);
    }

    static class LevelViewHolder extends RecyclerView.ViewHolder {
        ImageView background;
        ImageView lock;
        TextView number;
        ImageView[] stars = new ImageView[3];

        LevelViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.levelItemBg);
            lock = itemView.findViewById(R.id.levelItemLock);
            number = itemView.findViewById(R.id.levelItemNumber);
            stars[0] = itemView.findViewById(R.id.levelItemStar1);
            stars[1] = itemView.findViewById(R.id.levelItemStar2);
            stars[2] = itemView.findViewById(R.id.levelItemStar3);
        }
    }

    public LevelsAdapter(Context context, int columns) {
        this.context = context;
        this.columns = columns;
    }

    public void setOnLevelClickListener(OnLevelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Width of the whole list. Each cell is a square of width / columns.
     */
    public void setWidth(int width) {
        // Integer division: for example, 1080 px over 5 columns gives 216 px cells, and any
        // remainder stays unused. A column count of zero throws here.
        cellSize = width / columns;
        notifyDataSetChanged();
    }

    public void setLevels(ArrayList levels) {
        this.levels = levels;
        notifyDataSetChanged();
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.levels_item_layout, parent, false);
        return new LevelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, int position) {
        final LevelConfig level = (LevelConfig) levels.get(position);
        LevelProgress progress = level.getProgress();

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = cellSize;
        params.height = cellSize;
        // Set on every bind because holders are reused and setWidth may have changed the size.
        holder.itemView.setLayoutParams(params);

        holder.number.setText(String.valueOf(level.getLevelNumber()));
        // In pixels; for example, 0.3 of a 216 px cell is 64.8 px.
        holder.number.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.3f);

        switch (progress.getLockState()) {
            case LOCKED:
                holder.background.setImageResource(R.drawable.levels_cell_locked);
                break;
            case UNLOCKED:
                holder.background.setImageResource(R.drawable.levels_cell_unlocked);
                break;
            // Every state other than LOCKED and UNLOCKED gets the played background.
            default:
                holder.background.setImageResource(R.drawable.levels_cell_played);
                break;
        }
        holder.lock.setVisibility(progress.getLockState() == LevelProgress.LockState.LOCKED ? View.VISIBLE : View.GONE);

        // StarRating's ordinal is the number of stars won.
        int starCount = progress.getStarRating().ordinal();
        // For example, a rating with ordinal 2 lights stars 0 and 1 and dims star 2.
        for (int i = 0; i < holder.stars.length; i++) {
            holder.stars[i].setImageResource(i < starCount ? R.drawable.levels_star_on : R.drawable.levels_star_off);
        }

        if (progress.getLockState() == LevelProgress.LockState.LOCKED) {
            // A recycled holder may still carry a handler from an unlocked level, so it is cleared
            // here.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        } else {
            // Position and level are captured at bind time; the listener receives these, not the
            // adapter position at the moment of the tap.
            final int pos = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animations.pulseClick(v, new Animations.ClickListener() {
                        @Override
                        public void onClick() {
                            listener.onLevelClicked(level, pos);
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }
}

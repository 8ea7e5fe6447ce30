/*
 * Feeds a RecyclerView from a list of BoardSize objects. setSizes swaps the list and redraws, and
 * onCreateViewHolder fixes each row's height from the dialog height given at construction.
 * onBindViewHolder writes the label and a click handler that runs Animations.pulseClick before
 * calling the listener. setSizeSelectionListener must be called before the first tap reaches the
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crazyflystudio.catchthematch.R;

import java.util.ArrayList;

import app.model.BoardSize;
import app.ui.Animations;

/**
 * One row a board size, labelled "rows x columns". A tap reports the size and its row.
 */
public class BoardSizeAdapter extends RecyclerView.Adapter<BoardSizeAdapter.SizeHolder> {
    private Context context;
    /**
     * Untyped list; every element must be a BoardSize, since both bind and click cast to it.
     */
    private ArrayList sizes = new ArrayList();
    private BoardSizeSelectionListener listener;
    private int rowHeight;

    public interface BoardSizeSelectionListener {
        public void onSelected(BoardSize size, int position);
    }

    public BoardSizeAdapter(Context context, int height) {
        this.context = context;
        // Five rows fill the dialog, e.g. a 939 px dialog gives 187 px rows.
        this.rowHeight = (int)(height * 0.2f);
    }

    public void setSizeSelectionListener(BoardSizeSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, not copied, and every row is rebound.
     */
    public void setSizes(ArrayList sizes) {
        this.sizes = sizes;
        notifyDataSetChanged();
    }

    @Override
    public SizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_board_size_item_layout, parent, false);
        // The height is in pixels and overrides the height the layout file sets.
        v.getLayoutParams().height = rowHeight;
        return new SizeHolder(v);
    }

    @Override
    public void onBindViewHolder(final SizeHolder holder, int position) {
        final BoardSize size = (BoardSize) sizes.get(position);
        holder.title.setText(size.rows + " x " + size.columns);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        // The position is read when the animation ends, not captured at bind, so
                        // the index still matches the list if rows moved since binding.
                        int index = holder.getAdapterPosition();
                        listener.onSelected((BoardSize) sizes.get(index), index);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    public static class SizeHolder extends RecyclerView.ViewHolder {
        TextView title;

        public SizeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.customSizeTitle);
        }
    }
}

/*
 * Backs a RecyclerView of graphic packs. setGraphics swaps in a new list and redraws, and each
 * created row gets a fixed pixel height from the dialog height. Each bound row shows its element
 * as an image and, after Animations.pulseClick, reports its current adapter position to the
 * listener, which must be set before a tap.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.crazyflystudio.catchthematch.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import app.ui.AppUtils;
import app.ui.Animations;

/**
 * One row a graphic pack, showing its icon from a drawable id. A tap reports the row.
 */
public class GraphicAdapter extends RecyclerView.Adapter<GraphicAdapter.GraphicHolder> {
    private Context context;
    /**
     * Elements are passed to AppUtils.toUri as they are; the list carries no other type
     * information.
     */
    private ArrayList graphics = new ArrayList();
    private GraphicSelectionListener listener;
    private int rowHeight;

    public interface GraphicSelectionListener {
        public void onSelected(int position);
    }

    public GraphicAdapter(Context context, int height) {
        this.context = context;
        // Three rows fill the dialog, e.g. a 939 px dialog gives 309 px rows.
        this.rowHeight = (int)(height * 0.33f);
    }

    public void setSelectionListener(GraphicSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list by reference and rebinds every row.
     */
    public void setGraphics(ArrayList graphics) {
        this.graphics = graphics;
        notifyDataSetChanged();
    }

    @Override
    public GraphicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_graphic_item_layout, parent, false);
        v.getLayoutParams().height = rowHeight;
        return new GraphicHolder(v);
    }

    @Override
    public void onBindViewHolder(final GraphicHolder holder, int position) {
        // The URI goes to Fresco's SimpleDraweeView, which needs Fresco started before the view
        // inflates; AppInitializer does that.
        holder.icon.setImageURI(AppUtils.toUri(graphics.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        // The index is taken at tap time rather than from the bound position, so
                        // it stays right after inserts or moves.
                        int index = holder.getAdapterPosition();
                        listener.onSelected(index);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return graphics.size();
    }

    public static class GraphicHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;

        public GraphicHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.customGraphicIcon);
        }
    }
}

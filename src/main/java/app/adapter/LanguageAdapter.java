/*
 * Drives a RecyclerView of LanguageList.Language entries. The dialog height passed in is kept and
 * applied to each created row, and setLanguages replaces the list and redraws. A bound row fills
 * in the name and flag and forwards taps, after Animations.pulseClick, as the current adapter
 * position to the listener set by setSelectionListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crazyflystudio.catchthematch.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import app.ui.Animations;
import app.ui.AppUtils;
import app.ui.LanguageList;

/**
 * One row a language: its flag and its name. Rows are sized from the height of the dialog that
 * holds the list, and a tap reports the row's position.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    public interface LanguageSelectionListener {
        void onSelected(int position);
    }

    /**
     * Height of the holding dialog in pixels; row sizes are derived from it in onCreateViewHolder.
     */
    private int height;
    /**
     * Every element must be a LanguageList.Language, the type onBindViewHolder casts to.
     */
    private ArrayList languages = new ArrayList();
    private LanguageSelectionListener listener;

    public LanguageAdapter(int height) {
        this.height = height;
    }

    public void setSelectionListener(LanguageSelectionListener listener) {
        this.listener = listener;
    }

    public void setLanguages(ArrayList languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter needs no Context of its own.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item_layout, parent, false);
        // A row is 15% of the dialog height, the flag a square of the same side.
        int rowHeight = (int) (height * 0.15f);
        // For example, a 939 px dialog gives (int) 140.85 = 140 px rows and a 140 x 140 px flag.
        v.getLayoutParams().height = rowHeight;
        LanguageHolder holder = new LanguageHolder(v);
        holder.flagView.getLayoutParams().width = rowHeight;
        holder.flagView.getLayoutParams().height = rowHeight;
        return holder;
    }

    @Override
    public void onBindViewHolder(final LanguageHolder holder, int position) {
        LanguageList.Language language = (LanguageList.Language) languages.get(position);
        holder.nameView.setText(language.name);
        // flagResource is boxed to an Integer before AppUtils.toUri, the same call GraphicAdapter
        // makes with its list elements.
        holder.flagView.setImageURI(AppUtils.toUri(Integer.valueOf(language.flagResource)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animations.pulseClick(v, new Animations.ClickListener() {
                    @Override
                    public void onClick() {
                        // The position is read when the pulse finishes, so it reflects any change
                        // to the list since binding.
                        listener.onSelected(holder.getAdapterPosition());
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class LanguageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView flagView;
        TextView nameView;

        LanguageHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.langFlagView);
            nameView = itemView.findViewById(R.id.langNameView);
        }
    }
}

/*
 * Same shape as ExerciseTtitleAdapter but over ChoiceQuestion items, with correctness taken from
 * getIfRight. A private list copy plus three flags drive every bind, and each setter triggers
 * notifyDataSetChanged so all numbers are redrawn.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ChoiceQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Header strip of question numbers: answered ones are filled, and once results are shown each is
 * green (right) or red (wrong). Tapping a number reports its position.
 */
public class ExerciseMainTtitleAdapter extends RecyclerView.Adapter<ExerciseMainTtitleAdapter.TitleHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * setItems copies into this list, so edits to the caller's list stay invisible until the next
     * setItems.
     */
    private final List<ChoiceQuestion> items = new ArrayList<>();
    private OnItemClickListener listener;
    private boolean showResult;
    private boolean readOnly;
    /**
     * Flipped only by setModesAndToggle and ignored unless showResult is true.
     */
    private boolean wrongOnly;

    public ExerciseMainTtitleAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ChoiceQuestion> items) {
        this.items.clear();
        // null clears the strip without error.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
        notifyDataSetChanged();
    }

    /** Result dialog: results shown, numbers not clickable. */
    public void setModes(boolean showResult, boolean readOnly) {
        this.showResult = showResult;
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    /** As setModes; toggle switches between all numbers and the wrong ones only. */
    public void setModesAndToggle(boolean showResult, boolean readOnly, boolean toggle) {
        this.showResult = showResult;
        this.readOnly = readOnly;
        // Toggling is relative: calling twice with toggle true restores the previous filter, and
        // toggle false keeps it.
        if (toggle) {
            wrongOnly = !wrongOnly;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        // Each number is a 36 dp square drawn as a circle; at density 3.0 that is 108 px with 18
        // px margins.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(size / 6, size / 6, size / 6, size / 6);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        return new TitleHolder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, final int position) {
        ChoiceQuestion item = items.get(position);
        // right: graded as the chosen answer matching the right one (answerStatus only means answered)
        boolean right = item.getIfRight() == 1;
        boolean hidden = showResult && wrongOnly && right;
        // Hidden rows are GONE, and VISIBLE is set again on every bind since a recycled holder may
        // have been hidden for another item.
        holder.text.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // Numbers are 1-based: position 0 shows 1.
        holder.text.setText(String.valueOf(position + 1));
        int color;
        if (showResult) {
            color = right ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xE5, 0x39, 0x35);
        } else {
            color = item.isSelectStatus() ? Color.rgb(0xFF, 0x98, 0x00) : Color.rgb(0xBD, 0xBD, 0xBD);
        }
        // A fresh oval drawable on each bind, so the recycled TextView takes this item's colour.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(color);
        holder.text.setBackground(bg);
        holder.text.setTextColor(Color.WHITE);
        // readOnly removes any click listener; otherwise a tap reports the position captured at
        // bind, and a null listener swallows it.
        holder.text.setOnClickListener(readOnly ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TitleHolder(@NonNull TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}

/*
 * RecyclerView adapter that inflates item_recyclerview for each row and sizes the row's views from
 * fixed base pixel sizes multiplied by a scale factor given at construction. The backing list
 * holds seven identical strings whose content is never read during binding, so only its size
 * matters and getItemCount returns 7. The row click listener is empty.
 */
package ui.clothes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

public class ClothesAdapter extends RecyclerView.Adapter<ClothesAdapter.ClothesViewHolder> {

    private List<String> items;
    private Context context;
    private float scale;

    /**
     * scale multiplies the 216 and 266 base sizes in onBindViewHolder, so it must be set before
     * any binding happens.
     */
    public ClothesAdapter(Context context,float scale) {
        this.context = context;
        this.scale = scale;
        items = new ArrayList<>();
        items.add("niub");
        items.add("niub");
        items.add("niub");
        items.add("niub");
        items.add("niub");
        items.add("niub");
        items.add("niub");
    }

    @Override
    public ClothesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview, parent, false);
        return new ClothesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClothesViewHolder holder, int position) {

        // Sizes are applied again on every bind because holders are recycled. The int cast
        // truncates, so with a scale of 0.75 the container becomes 199 wide (from 199.5) and 162
        // high, and each image view becomes 162 square.
        uiUtils.setViewHeight(holder.itemContainer, (int) (216 * scale));
        uiUtils.setViewWidth(holder.itemContainer, (int) (266 * scale));

        uiUtils.setViewHeight(holder.clothesBackground, (int) (216 * scale));
        uiUtils.setViewWidth(holder.clothesBackground, (int) (216 * scale));
        uiUtils.setViewHeight(holder.clothesImage, (int) (216 * scale));
        uiUtils.setViewWidth(holder.clothesImage, (int) (216 * scale));
        uiUtils.setViewHeight(holder.closeButton, (int) (216 * scale));
        uiUtils.setViewWidth(holder.closeButton, (int) (216 * scale));

        uiUtils.setViewHeight(holder.unpurchasedIcon, (int) (216 * scale));
        uiUtils.setViewWidth(holder.unpurchasedIcon, (int) (216 * scale));

        // The handler body is empty, so a tap on the row has no effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four image views and the container once for each inflated view, so later binds
     * can reuse these references without calling findViewById again.
     */
    public class ClothesViewHolder extends RecyclerView.ViewHolder {

        private ImageView clothesBackground, clothesImage, closeButton, unpurchasedIcon;
        RelativeLayout itemContainer;

        public ClothesViewHolder(View view) {

            super(view);
            clothesBackground = (ImageView) view.findViewById(R.id.iv_clothes_bj);
            clothesImage = (ImageView) view.findViewById(R.id.iv_clother);
            closeButton = (ImageView) view.findViewById(R.id.iv_iv_clothesbox_close);
            unpurchasedIcon = (ImageView) view.findViewById(R.id.iv_unpurchased);
            itemContainer = (RelativeLayout) view.findViewById(R.id.itemView0);
        }
    }
}

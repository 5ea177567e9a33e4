/*
 * Feeds a fixed list of MyImageView pages to a ViewPager. Each view serves as its own page key,
 * and taps are forwarded to an optional ItemClickListener together with the page position.
 */
package pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obdetia.americanread.android.architecture.newrazapp.common.ui.viewpage.MyImageView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<MyImageView> images;
    private ItemClickListener listener;
    public ImagePagerAdapter(Context c, List<MyImageView> list) {
        this.context = c;
        this.images =list;
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // addView throws if the view already has a parent, so destroyItem must have removed an
        // entry before that entry is instantiated again.
        container.addView(images.get(position),0);
        images.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("onEventClick position　：　"+v.getTag() + "  "+position);
                // The listener field is read at tap time, so setListener may be called before or
                // after pages are created.
                if(listener!=null)
                    listener.onItemClick(images.get(position),position);
            }
        });
        return images.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view by position from the list rather than using the object argument, which
        // holds the same view.
        container.removeView(images.get(position));
    }
    @Override
    public int getCount() {
        return images.size();
    }
    public interface ItemClickListener{
        void onItemClick(MyImageView v, int position);
    }
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}

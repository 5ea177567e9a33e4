package list;

import android.widget.BaseAdapter;

/**
 * 增加item禁用
 */
public abstract class BaseItemAdapter extends BaseAdapter{

    /**
     * return false if you want ignore current item click.
     * E.g.
     * public boolean isItemEnabled(int position) {
     *     if (position == 0 || position == getCount() - 1) {
     *         return false;
     *     }
     *     return true;
     * }
     * @param position item position.
     */
    public boolean isItemEnabled(int position){
        // By default every position is enabled; override to ignore clicks on chosen positions.
        return true;
    }
}

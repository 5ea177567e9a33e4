/*
 * Holds one swipe menu: its Context, its SwipeMenuItem entries in the order they were added, and a
 * selected position.
 */
package list;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private Context context;
    private List<SwipeMenuItem> items;
    private int selection;
    public SwipeMenu(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    public void addItem(SwipeMenuItem item){
        // Items keep insertion order, and the same item can be added more than once.
        this.items.add(item);
    }

    public Context getContext() {
        return context;
    }

    public List<SwipeMenuItem> getItems() {
        return items;
    }

    public void setSelection(int position){
        selection = position;
    }
}

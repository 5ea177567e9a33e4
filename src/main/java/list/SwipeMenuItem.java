/*
 * Holds the display attributes of one swipe menu entry (icons, title, order and size) behind plain
 * accessors.
 */
package list;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Context context;
    private Drawable icon;
    private Drawable selectedIcon;
    private String title;
    /**
     * Fields that are never set keep their defaults: null for the drawables and the title, and 0
     * for order, width and height.
     */
    private int order;
    private int width;
    private int height;

    public SwipeMenuItem(Context context){
        this.context = context;
    }

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrder() {
        return order;
    }

    public void setSelectedIcon(Drawable drawable){
        this.selectedIcon = drawable;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setWidth(int width){
        this.width = width;
    }

    public void setHeight(int height){
        this.height = height;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}

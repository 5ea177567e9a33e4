// Stand-in for SwipeMenuCreator (baoyz SwipeMenuListView, not served): fills each row's menu.
package swipemenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

/*
 * These are the calls the group-home fragments make on their presenter: start loading, leave the
 * group, cancel an order, apply for a group, and pass along payment info as a JSON string.
 */
package mvp;

/**
 * What the group home's fragments ask of the group presenter.
 */
public interface FragmentPresenter {
    void startLoad();

    /**
     * Leaves the group.
     */
    void loadGroup(String groupId);

    void cancleOrder(String ry_no);

    /**
     * Applies for (or renews) the group: its pending order is paid, else the shop opens.
     */
    void applyGroup(String groupId);

    void onPayInfo(String json);
}

/*
 * The group presenter drives the screen through these methods: a loading indicator with its
 * message, toasts, the empty-order state, handing over an order to pay, and showing the loaded
 * group state.
 */
package mvp;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse;

/**
 * The group home as its presenter sees it.
 */
public interface GroupMainView {
    void setPresenter(FragmentPresenter presenter);

    void showLoading(String msg);

    void hideLoading();

    void showMessage(String msg);

    void showOrderEmpty();

    void toPay(String order);

    void showGroupStatus(GroupStatusResponse groupStatusResponse);
}

/*
 * Group home that shows one of two child pages inside a FrameLayout built in code. Once the
 * activity is created it asks its presenter to load, and the presenter answers through the
 * GroupMainView methods: the loading dialog, toasts, the shop or order screens, and
 * showGroupStatus. showGroupStatus picks the joined or not-joined page from the status, gives the
 * page its data before its view exists, then lets it resume. setPresenter must run before
 * onActivityCreated, or no load is started.
 */
package groupcontent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.LoadingDialog;
import com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain.GroupMainFragment_HasClass;
import com.obdetia.americanread.android.architecture.newrazapp.groups.CGroup.GroupMain.GroupMainFragment_NoClass;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.orderActivity;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;

import mvp.FragmentPresenter;
import mvp.GroupMainView;

/**
 * Content of the group home: loads the user's group state and shows the joined-group page or the
 * application page with the recommended groups.
 */
public class GroupContentFragment extends Fragment implements GroupMainView {
    /**
     * Set from outside through setPresenter; while it is null nothing loads.
     */
    private FragmentPresenter presenter;
    private FrameLayout content;

    public static GroupContentFragment newInstance() {
        return new GroupContentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = new FrameLayout(inflater.getContext());
        // A generated id gives the container a unique id, which the child fragment transactions
        // need to target it.
        content.setId(View.generateViewId());
        return content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.startLoad();
        }
    }

    @Override
    public void setPresenter(FragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(String msg) {
        // Skipped when detached or when the activity is finishing, so no dialog is shown on an
        // activity that is going away.
        if (getActivity() != null && !getActivity().isFinishing()) {
            LoadingDialog.getInstance(getActivity()).showLoading(msg);
        }
    }

    @Override
    public void hideLoading() {
        // Hiding does not check isFinishing, so the dialog can still be dismissed while the
        // activity finishes.
        if (getActivity() != null) {
            LoadingDialog.getInstance(getActivity()).hideLoading();
        }
    }

    @Override
    public void showMessage(String msg) {
        if (getActivity() != null) {
            // The application context keeps the toast from holding on to the activity.
            Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showOrderEmpty() {
        Intent intent = new Intent(getActivity(), shoppingMallActivity.class);
        // Both the shop screen and the order screen receive productState 1.
        intent.putExtra("productState", 1);
        startActivity(intent);
    }

    @Override
    public void toPay(String order) {
        Intent intent = new Intent(getActivity(), orderActivity.class);
        intent.putExtra("response", order);
        intent.putExtra("productState", 1);
        startActivity(intent);
    }

    @Override
    public void showGroupStatus(GroupStatusResponse groupStatusResponse) {
        // A null response, or one arriving after the fragment was detached, is ignored. The child
        // fragment manager can only be used while this fragment is added.
        if (groupStatusResponse == null || !isAdded()) {
            return;
        }
        // A status of 2 or more chooses the joined page and anything lower chooses the other page;
        // for example, 2 gives GroupMainFragment_HasClass and 1 gives GroupMainFragment_NoClass.
        Fragment page = groupStatusResponse.getIsJoinGroup() >= 2 ? new GroupMainFragment_HasClass() : new GroupMainFragment_NoClass();
        // the pages are attached (no view yet) first: setData must come before their view is created
        getChildFragmentManager().beginTransaction().replace(content.getId(), page)
                .setMaxLifecycle(page, Lifecycle.State.CREATED).commitNowAllowingStateLoss();
        // The two pages take their data through different setters, so the cast follows the type of
        // the page chosen.
        if (page instanceof GroupMainFragment_HasClass) {
            ((GroupMainFragment_HasClass) page).setGroupData(groupStatusResponse);
        } else {
            ((GroupMainFragment_NoClass) page).setData(groupStatusResponse);
        }
        // Raising the cap to RESUMED lets the page build its view with the data already in place.
        // Allowing state loss keeps a response that arrives after the state was saved from
        // throwing.
        getChildFragmentManager().beginTransaction().setMaxLifecycle(page, Lifecycle.State.RESUMED).commitAllowingStateLoss();
    }
}

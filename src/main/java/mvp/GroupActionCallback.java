/*
 * The group repository sends every reply through these methods: status, an order list, the loaded
 * group state, a failure message, a refresh request, payment info and a successful leave.
 */
package mvp;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupStatusResponse;

import org.json.JSONArray;

/**
 * Results of the group requests.
 */
public interface GroupActionCallback {
    void onStatus(Object status);

    void onOrderResult(JSONArray order);

    void onGroupStatusLoaded(GroupStatusResponse groupStatusResponse);

    void onFailure(String msg);

    void onRefresh();

    void onPayInfo(String json);

    void onQuitGroupSuccess();
}

package assessment;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentListResponse2;

import java.util.List;

/**
 * Display operations for the assessment list screen; showToast receives a string resource id
 * rather than a message.
 */
public interface AssessListView {
    //显示
    void showLoading();

    void hideLoading();

    void showToast(int state);

    void onRefresh();

    void clearList();

    void onMoreLoaded(AssessmentListResponse2 response, boolean hasMore);

    void onAssessListLoaded(AssessmentListResponse2 arr);

    void showClassLabel(List<String> displayNameList, List<String> classTypeList, int position);

    void showClassPopup(List<String> displayNameList, List<String> classTypeList);
}

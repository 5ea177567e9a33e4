/*
 * Callbacks for lesson loading: list loads, list refreshes, name lists, status codes, messages and
 * errors each arrive through their own method.
 */
package app.assessment;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AttributeItem;

import java.util.List;

public interface LessonCallback {
    void onListLoaded(List<AttributeItem> items);
    void onError(String errorMsg);
    void onStatus(int status);
    void onNamesLoaded(List<String> names);
    void onMessage(String msg);
    void onListRefreshed(List<AttributeItem> items);
}

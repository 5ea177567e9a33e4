/*
 * Extends ResultCallback with one success hook for each card operation; WordCardApiImpl passes
 * null data to every one of them.
 */
package wordcard;

import callback.ResultCallback;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BaseResponse;

public interface WordCardCallback<T> extends ResultCallback {
  void onDeleteSuccess(BaseResponse data);
  void onSaveSuccess(BaseResponse data);
  void onRecordSaved(BaseResponse data);
}

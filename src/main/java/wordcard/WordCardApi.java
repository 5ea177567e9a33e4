/*
 * Declares the card operations, which report their outcomes through a WordCardCallback instead of
 * returning values, plus one call that cancels pending requests.
 */
package wordcard;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BaseResponse;

public interface WordCardApi {
  /**
   * Cancels any requests that an implementation has started and that are still pending.
   */
  void cancelRequests();

  void saveUserWordCard(String clsurseId, String cardId, WordCardCallback<BaseResponse> callback);

  void saveErrorWordCard(String cardId, String userId, WordCardCallback<BaseResponse> callback);

  void deleteUserWordCard(String cardId, String userId, WordCardCallback<BaseResponse> callback);

  void saveRecordWordCard(String classId, String cardId, WordCardCallback<BaseResponse> callback);
}

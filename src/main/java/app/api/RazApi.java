/*
 * Builds and sends the app's HTTP requests to its server. Most methods put their arguments into an
 * org.json JSONObject, add a fixed endpoint path to a base address from ApiConfig, and pass both
 * with the caller's handler to an HttpClientHelper send method, returning the RequestHandle it
 * gives back. Requests that carry files or plain form fields build a loopj RequestParams instead
 * and go through postWithHandler, postForm, postJsonEncoded, post or get. When building the JSON
 * throws, the method prints the stack trace and returns null without calling the handler, so
 * callers must accept a null handle; getWordDetail is the only method that reports such a failure
 * to its handler. The class keeps no fields: each call reads ApiConfig, AppConfig and UserPrefs
 * when it runs, and writeLog sends its record on a new thread that runs its own looper until the
 * response arrives.
 */
package app.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;
import app.util.SignUtil;
import model.FileList;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于网络api的调用
 */
public class RazApi {

    /**
     * Sends a body holding only book_id, taken from bookId, to getBookPage.ctl through
     * postEncrypted. Results reach the caller only through handler; the returned handle lets the
     * caller cancel the request while it is in flight.
     */
    public static RequestHandle getBookPage(Context context, String usrId
            , String conId, String bookId, String stamp, int bookLevel,int attr
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("book_id", bookId);
            String url = ApiConfig.baseUrl + "mob/getBookPage.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id, hwk_id and hwk_type to getTchDoneHwkList.ctl. hwkType goes through the int
     * overload of put, so it is sent as a JSON number, not a quoted string. A null usrId or hwkId
     * leaves that key out, because JSONObject.put with a null value removes the key instead of
     * storing it.
     */
    public static RequestHandle getTchDoneHwkList(Context context, String usrId, String hwkId
            , int hwkType, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("hwk_id", hwkId);
            params.put("hwk_type", hwkType);
            String url = ApiConfig.baseUrl + "mob/getTchDoneHwkList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves a homework record with seven string fields. hwkDate is sent as hwk_start_date and
     * hwkDueDate as hwk_due_date; hwkClass, hwkItem and hwkStu pass through unchanged as
     * hwk_class, hwk_item and hwk_stu.
     */
    public static RequestHandle saveTchHwk(Context context, String usrId, String hwkTitle
            , String hwkDate,String hwkDueDate, String hwkClass
            , String hwkItem,String hwkStu,JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("hwk_title", hwkTitle);
            params.put("hwk_start_date", hwkDate);
            params.put("hwk_due_date", hwkDueDate);
            params.put("hwk_class", hwkClass);
            params.put("hwk_item", hwkItem);
            params.put("hwk_stu", hwkStu);
            // Logs only the length of the serialized body, not its content. toString builds the
            // whole JSON text here just to measure it, so a 1,234-character body logs "saveTchHwk
            // 1234" and the cost grows with the size of hwk_item and hwk_stu.
            LogUtils.e("saveTchHwk  " + params.toString().length());
            String url = ApiConfig.baseUrl + "mob/saveTchHwk.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches page data for a book by posting book_id alone. The endpoint depends on the
     * AppConfig.appInForeground flag, which is read once at call time, so a change to the flag
     * after the URL is chosen does not affect a request already built.
     */
    public static RequestHandle getBookPageForImgStyle(Context context, String usrId
            , String clsId, String bookId, String hwkDate, int pages, int exsType
            , JsonResponseHandler handler) {
        Log.e("TAG", "getBookPageForSentence:  Start");
        try {
            JSONObject params = new JSONObject();
            params.put("book_id", bookId);

            String url;
			// A true flag selects getBookPageForImgStyleNoLogin.ctl and a false flag selects
			// getBookPageForImgStyle.ctl. The body is the same in both cases.
			if(AppConfig.appInForeground)
				url = ApiConfig.baseUrl + "mob/getBookPageForImgStyleNoLogin.ctl";
			else
				url = ApiConfig.baseUrl + "mob/getBookPageForImgStyle.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches the teacher's exercise library with six fields. exsReadType is sent as exs_readtype
     * and page as a JSON number; rcs_org_name, exs_grade and exs_unit are strings, and a null one
     * is left out of the body.
     */
    public static RequestHandle getTchHwkExerList(Context context, String usrId
            , String rcsOrgName, String exsReadType, String exsGrade, String exsUnit
            , int page, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("rcs_org_name", rcsOrgName);
            params.put("exs_readtype", exsReadType);
            params.put("exs_grade", exsGrade);
            params.put("exs_unit", exsUnit);
            params.put("page", page);
            String url = ApiConfig.baseUrl + "mob/getTchHwkExerList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a score for one item. lgId is sent as log_id and itmScore as score, while hwkType
     * keeps the hwk_type key used by the other homework calls, so the same item id and type pair
     * can be matched across requests.
     */
    public static RequestHandle saveTchHwkItemScore(Context context, String usrId, String lgId, int itmScore,int hwkType
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("log_id", lgId);
            params.put("score", itmScore);
            params.put("hwk_type", hwkType);
            String url = ApiConfig.baseUrl + "mob/saveTchHwkItemScore.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts book_id alone to getBookQuiz.ctl through postEncrypted; it has the same body shape as
     * getBookWordQuiz, which uses a different endpoint.
     */
    public static RequestHandle getBookQuiz(Context context, String usrId
            , String conId,String bookId,String bookName, String stamp
            , int attr, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("book_id", bookId);
            String url = ApiConfig.baseUrl + "mob/getBookQuiz.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists the items of one homework for one student: usr_id, hwk_id, stu_id and a numeric
     * hwk_type go to getTchHwkItemList.ctl.
     */
    public static RequestHandle getTchHwkItemList(Context context, String usrId
            , String hwkId,String stuId, int hwkType, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("hwk_id", hwkId);
            params.put("stu_id", stuId);
            params.put("hwk_type", hwkType);
            String url = ApiConfig.baseUrl + "mob/getTchHwkItemList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Records a mission for a user by posting usr_id and itm_id to saveUserMission.ctl;
     * getUserMission reads missions with usr_id alone.
     */
    public static RequestHandle saveUserMission(Context context, String usrId, String itmId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("itm_id", itmId);
            String url = ApiConfig.baseUrl + "mob/saveUserMission.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Posts book_id alone to getBookVocabulary.ctl. No user key is sent, so the request depends
     * only on the book.
     */
    public static RequestHandle getBookVocabulary(Context context
            , String bookId,JsonResponseHandler handler) {
        Log.e("TAG", "getBookPageForSentence:  Start");
        try {
            JSONObject params = new JSONObject();
            params.put("book_id", bookId);
            String url = ApiConfig.baseUrl + "mob/getBookVocabulary.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * tagId is a boxed Long, so a null tag goes through the Object overload of put and removes
     * tag_id from the body instead of sending a null value.
     */
    public static RequestHandle getTchHwkLibList(Context context, String usrId
            , Long tagId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("tag_id", tagId);
            String url = ApiConfig.baseUrl + "mob/getTchHwkLibList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds a word card for the user: usr_id and wc_id go to saveUserWordCard.ctl.
     * deleteUserWordCard sends the same two keys to remove it.
     */
    public static RequestHandle saveUserWordCard(Context context, String usrId, String wcId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("wc_id", wcId);
            String url = ApiConfig.baseUrl + "mob/saveUserWordCard.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts book_id alone to getBookWordQuiz.ctl, with the same body shape as getBookQuiz.
     */
    public static RequestHandle getBookWordQuiz(Context context, String usrId
            , String conId,String bookId,String bookName, String stamp
            , int attr, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("book_id", bookId);
            String url = ApiConfig.baseUrl + "mob/getBookWordQuiz.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists a teacher's homework page by page. page is a boxed Integer, so a null page drops the
     * page key, while hwkType is a primitive and is always sent.
     */
    public static RequestHandle getTchHwkListNew(Context context, String usrId
            , Integer page, String clsId, int hwkType, JsonResponseHandler handler) {
        try {
            // Replacing null with "" keeps cls_id in the body. JSONObject.put with a null value
            // removes the key, so without this step the body would carry no cls_id field at all.
            if (clsId == null) {
                clsId = "";
            }
            JSONObject params = new JSONObject();
            params.put("cls_id", clsId);
            params.put("usr_id", usrId);
            params.put("page", page);
            params.put("hwk_type", hwkType);
            String url = ApiConfig.baseUrl + "mob/getTchHwkListNew.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches books by text: usr_id and the text under book_searchText. The flag picks which
     * catalogue endpoint receives the same body.
     */
    public static RequestHandle searchBook(Context context, String usrId
            , String bookName, boolean isStep, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("book_searchText", bookName);
            String url;
            // isStep false selects searchRazBook.ctl and true selects searchStepBook.ctl.
            if(!isStep)
                url = ApiConfig.baseUrl + "mob/searchRazBook.ctl";
            else
                url = ApiConfig.baseUrl + "mob/searchStepBook.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bookId argument is sent under word_level, the same key that saveBuyCardProduct fills
     * from its remarks argument.
     */
    public static RequestHandle getCardProduct(Context context, String usrId
            , String bookId,JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("word_level", bookId);
            String url = ApiConfig.baseUrl + "mob/getCardProduct.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getTchUserInfo.ctl through postEncrypted.
     */
    public static RequestHandle getTchUserInfo(Context context, String usrId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getTchUserInfo.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * alerttype is always the fixed string "ebookzip". data is passed through as one string, so
     * any structure in it must already be serialized by the caller.
     */
    public static RequestHandle sendAlarmMail(Context context, String data
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("alerttype", "ebookzip");
            params.put("data", data);
            String url = ApiConfig.baseUrl + "mob/sendAlarmMail.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a class and up to three nested ids. courseId, lessonId and sessionId are boxed Longs,
     * so each null one is left out of the body rather than sent as null, which lets a caller ask
     * at course, lesson or session depth with the same method.
     */
    public static RequestHandle getClassCourseList(Context context, String usrId
            , String clsId, Long courseId, Long lessonId, Long sessionId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("cls_id", clsId);
            params.put("course_id", courseId);
            params.put("lesson_id", lessonId);
            params.put("session_id", sessionId);
            String url = ApiConfig.baseUrl + "mob/getClassCourseList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id, cls_id and a numeric page to getTeacherAssessList.ctl.
     */
    public static RequestHandle getTeacherAssessList(Context context, String usrId
            , String clsId, int page, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("cls_id", clsId);
            params.put("page", page);
            String url = ApiConfig.baseUrl + "mob/getTeacherAssessList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a user question with up to three images as a form request. Unlike the JSON methods,
     * every field, including device and app details, is a form field, and postWithHandler gets
     * null in place of a JSON object.
     */
    public static RequestHandle sendMsgQuestion(Context context, String usrId,
                                                String stuContext, File file1, File file2
            , File file3, JsonResponseHandler handler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("usr_id", usrId);
        requestParams.put("content", stuContext);
        // Device code, app version and device model are read from AppConfig when the call runs.
        // appVersion is the literal prefix RAZKT_ANDROID_ followed by AppConfig.appVersion, the
        // same format used by resetPwdByMail, recordEbookPdf and saveRecordForType.
        requestParams.put("devcode", AppConfig.deviceCode);
        requestParams.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);
        requestParams.put("dev_version", AppConfig.deviceModel);
        // exekey comes from the UserPrefs singleton at call time, so it reflects whatever value
        // was stored there last.
        requestParams.put("exekey", UserPrefs.getInstance().getExeKey());
        // Each image has its own try so that a problem with one file drops only that part. loopj's
        // RequestParams.put(String, File) throws FileNotFoundException for a null or nonexistent
        // file; the failure is logged and the request is still sent with the remaining fields and
        // images.
        try {
            requestParams.put("img_1", file1);
        } catch (FileNotFoundException e) {
            LogUtils.e("sendMsgQuestion  文件上传未找到1");
            e.printStackTrace();
        }
        try {
            requestParams.put("img_2", file2);
        } catch (FileNotFoundException e) {
            LogUtils.e("sendMsgQuestion  文件上传未找到2");
            e.printStackTrace();
        }
        try {
            requestParams.put("img_3", file3);
        } catch (FileNotFoundException e) {
            LogUtils.e("sendMsgQuestion  文件上传未找到3");
            e.printStackTrace();
        }
        String url = ApiConfig.baseUrl + "mob/sendMsgQuestion.ctl";
        // The JSON argument is null here because all data is already in requestParams.
        return HttpClientHelper.postWithHandler(context, url, null, requestParams, handler);
    }

    /**
     * Posts cls_id alone, through postJson rather than postEncrypted, to getClassMembers.ctl.
     */
    public static RequestHandle getClassMembers(Context context, String clsId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("cls_id", clsId);
            String url = ApiConfig.baseUrl + "mob/getClassMembers.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Posts usr_id alone to getUserAssessAgeLearn.ctl through postEncrypted.
     */
    public static RequestHandle getUserAssessAgeLearn(Context context, String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getUserAssessAgeLearn.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Student login goes through postJson. The usrId argument is sent as stu_id and usrPassword as
     * stu_password, with the class id under stu_clsId.
     */
    public static RequestHandle stuLogin(Context context, String usrId
            , String usrPassword
            , String stuClsId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("stu_id", usrId);
            params.put("stu_password", usrPassword);
            params.put("stu_clsId", stuClsId);
            String url = ApiConfig.baseUrl + "mob/stuLogin.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Posts conversation_id and usr_id to getConversation.ctl.
     */
    public static RequestHandle getConversation(Context context, String conversationId,
                                                String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("conversation_id", conversationId);
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getConversation.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Requests one page of finished homework. A null page drops the page key because of how
     * JSONObject.put treats null.
     */
    public static RequestHandle getUserFinishedHwList(Context context, String usrId
            , Integer page, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("page", page);
            String url = ApiConfig.baseUrl + "mob/getUserFinishedHwList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Account cancellation sends the current AppConfig.deviceCode with the user id, so the same
     * user cancelled from two devices sends two different devcode values.
     */
    public static RequestHandle cancelUser(Context context, String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("devcode", AppConfig.deviceCode);
            String url = ApiConfig.baseUrl + "mob/cancelUser.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * session_id is a boxed Long; a null session leaves only usr_id in the body.
     */
    public static RequestHandle getCourseItemList(Context context, String usrId, Long session_id, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("session_id", session_id);
            String url = ApiConfig.baseUrl + "mob/getCourseItemList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id and hwk_id to getUserHwItems.ctl.
     */
    public static RequestHandle getUserHwItems(Context context, String usrId
            , String hwkId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("hwk_id", hwkId);
            String url = ApiConfig.baseUrl + "mob/getUserHwItems.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Uploads a recording together with its metadata. The six values go into the JSON and the
     * audio file goes into a separate RequestParams part, and postJsonEncoded receives both.
     */
    public static RequestHandle upAudioWReco(Context context, File upFile, String usrId, int pages, int recoFlg
            , String bookId, String bookLevel,String orgcnt, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("page", pages);
            params.put("recoFlg", recoFlg);
            params.put("book_id", bookId);
            params.put("book_level", bookLevel);
            params.put("orgcnt", orgcnt);
            // The file part is named mp3File1, the same part name that replyHwkComment and
            // replyHwkCommentOrLog use for their audio.
            RequestParams requestParams = new RequestParams();
            requestParams.put("mp3File1", upFile);
            String url = ApiConfig.baseUrl + "mob/upAudioWReco.ctl";
            return HttpClientHelper.postJsonEncoded(context, url, params, requestParams, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A null or zero lessonId sends only usr_id and course_type. Otherwise lesson_id and page are
     * added as well. Both cases post to the same endpoint. intValue truncates, so a long whose low
     * 32 bits are zero also counts as zero.
     */
    public static RequestHandle getCourseList(Context context, String usrId, String courseType,
                                              Long lessonId, Integer page, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            if (lessonId == null || lessonId.intValue() == 0) {

                params.put("usr_id", usrId);
                params.put("course_type", courseType);
                String url = ApiConfig.baseUrl + "mob/getCourseList.ctl";
                return HttpClientHelper.postEncrypted(context, url, params, handler);
            }
            // Reached only for a nonzero lessonId; a null page in this branch still drops the page
            // key.
            params.put("usr_id", usrId);
            params.put("course_type", courseType);
            params.put("lesson_id", lessonId);
            params.put("page", page);
            String url = ApiConfig.baseUrl + "mob/getCourseList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getUserInfoForRAZKT.ctl.
     */
    public static RequestHandle getUserInfoForRAZKT(Context context, String usrId,
                                                    JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getUserInfoForRAZKT.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same eight-field shape as saveAssess plus assess_id, which names the assessment being
     * updated. atrName, the two dates and atrId pass through as strings, unchanged.
     */
    public static RequestHandle updateAssess(Context context, String usrId, String atrName, String assessStart,
                                             String assessEnd, String atrId, String stuId,
                                             String assessId, String clsId,
                                             JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("atr_name", atrName);
            params.put("assess_start", assessStart);
            params.put("assess_end", assessEnd);
            params.put("atr_id", atrId);
            params.put("stu_id", stuId);
            params.put("assess_id", assessId);
            params.put("cls_id", clsId);
            String url = ApiConfig.baseUrl + "mob/updateAssess.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Form post, not JSON, to the rdw_h5getres area of baseUrl. answerflg is always 1, cType is
     * sent under type, and the reply arrives as text through a TextHttpResponseHandler, so the
     * caller parses it.
     */
    public static RequestHandle getExamination(Context context, String usrId
            , String assessId,String logId,int cType, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("usr_id", usrId);
        params.put("assess_id", assessId);
        params.put("log_id", logId);
        params.put("type", cType);
        params.put("answerflg", 1);
        String url = ApiConfig.baseUrl + "rdw_h5getres/getExamination.ctl";
        return HttpClientHelper.postForm(context, url, params, handler);
    }
    /**
     * Posts usr_id alone to getUserMedalList.ctl.
     */
    public static RequestHandle getUserMedalList(Context context, String usrId,
                                                 JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getUserMedalList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The itmId argument is sent as cst_id, the same key that deleteClsStudent and
     * updateClsStudent use.
     */
    public static RequestHandle updateClsStuExpireDate(Context context, String usrId, String itmId,
                                                       JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("cst_id", itmId);
            String url = ApiConfig.baseUrl + "mob/updateClsStuExpireDate.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts exs_id alone to getExercises.ctl; no user key is sent.
     */
    public static RequestHandle getExercises(Context context, String exsId,
                                             JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("exs_id", exsId);
            String url = ApiConfig.baseUrl + "mob/getExercises.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stu_id argument is sent under usr_id.
     */
    public static RequestHandle getUserMission(Context context, String stu_id,
                                               JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", stu_id);
            String url = ApiConfig.baseUrl + "mob/getUserMission.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates a student record: ten text or number fields go into JSON, and an optional face image
     * goes into a separate file part.
     */
    public static RequestHandle updateClsStudent(Context context
            , String usrId
            , String stuId
            , String usrNumber
            , String usrName
            , String usrPassword
            , String sysIcon
            , File usrFaceicon
            , String usrLevelStart
            , String usrLevelEnd
            , int cstHwkflag
            , String cstId, JsonResponseHandler handler) {
        try {
            JSONObject params1 = new JSONObject();
            params1.put("usr_id", usrId);
            params1.put("stu_id", stuId);
            params1.put("usr_number", usrNumber);
            params1.put("usr_name", usrName);
            params1.put("usr_password", usrPassword);
            params1.put("sys_icon", sysIcon);
            params1.put("usr_level_start", usrLevelStart);
            params1.put("usr_level_end", usrLevelEnd);
            params1.put("cst_hwkflag", cstHwkflag);
            params1.put("cst_id", cstId);
            RequestParams requestParams = new RequestParams();
            // A null icon adds no file part at all. A non-null but missing file is logged and
            // skipped, so the update still goes out with the text fields only.
            if (usrFaceicon != null) {
                try {
                    requestParams.put("usr_faceicon", usrFaceicon);
                } catch (FileNotFoundException e) {
                    LogUtils.e("voiceRecognition  文件上传未找到");
                    e.printStackTrace();
                }
            }
            String url = ApiConfig.baseUrl + "mob/updateClsStudent.ctl";
            // The JSON fields and the possibly empty file parameters are passed together to
            // postWithHandler.
            return HttpClientHelper.postWithHandler(context, url, params1, requestParams, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts ets_id and usr_id to getExtensive.ctl.
     */
    public static RequestHandle getExtensive(Context context, String etsId,
                                             String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("ets_id", etsId);
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getExtensive.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counterpart of getUserFinishedHwList with the same body, sent to
     * getUserNoFinishedHwList.ctl.
     */
    public static RequestHandle getUserNoFinishedHwList(Context context,
                                                        String usrId, Integer page, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("page", page);
            String url = ApiConfig.baseUrl + "mob/getUserNoFinishedHwList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * cstUsrStat is an int, so cst_usr_stat is always present in the body, unlike the string ids,
     * which are dropped when null.
     */
    public static RequestHandle updateGrpClsStudent(Context context
            , String usrId
            , String clsId
            , int cstUsrStat
            , String stuId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("cls_id", clsId);
            params.put("cst_usr_stat", cstUsrStat);
            params.put("stu_id", stuId);
            String url = ApiConfig.baseUrl + "mob/updateGrpClsStudent.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id and hwk_id to getFinishedItem.ctl.
     */
    public static RequestHandle getFinishedItem(Context context
            , String usrId
            , String hwkId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("hwk_id", hwkId);
            String url = ApiConfig.baseUrl + "mob/getFinishedItem.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getUserPunchClockList.ctl; getPunchClock adds a pck_date for one day.
     */
    public static RequestHandle getUserPunchClockList(Context context, String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getUserPunchClockList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Form upload of a profile image. If the file is null or missing the exception is swallowed
     * and the request is still sent with usr_id only; the reply is handled as text.
     */
    public static RequestHandle updateHeadshot(Context context, String usrId, File fileUri, TextHttpResponseHandler handler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("usr_id", usrId);
        try {
            requestParams.put("usr_headshot", fileUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String url = ApiConfig.baseUrl + "mob/updateHeadshot.ctl";
        return HttpClientHelper.postForm(context, url, requestParams, handler);
    }

    /**
     * The hwkAchieveId argument is sent as data_id; getGameLinkTouch and getGamePuzzleBobble use
     * the same two-key body for their own endpoints.
     */
    public static RequestHandle getGameBeatmouse(Context context
            , String usrId
            , String hwkAchieveId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("data_id", hwkAchieveId);
            String url = ApiConfig.baseUrl + "mob/getGameBeatmouse.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id and rcs_id to getUserUpload.ctl.
     */
    public static RequestHandle getUserUpload(Context context
            , String usrId
            , String rcsId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("rcs_id", rcsId);
            String url = ApiConfig.baseUrl + "mob/getUserUpload.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends usr_id and usr_mobile; updateMobileVerfiy sends the same two fields plus verifyCode to
     * a separate endpoint.
     */
    public static RequestHandle updateMobileGetVerfiyCode(Context context, String usrId
            , String mobile, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("usr_mobile", mobile);
            String url = ApiConfig.baseUrl + "mob/updateMobileGetVerfiyCode.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same body as getGameBeatmouse, with hwkAchieveId under data_id, sent to
     * getGameLinkTouch.ctl.
     */
    public static RequestHandle getGameLinkTouch(Context context
            , String usrId
            , String hwkAchieveId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("data_id", hwkAchieveId);
            String url = ApiConfig.baseUrl + "mob/getGameLinkTouch.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getUsrOrderList.ctl.
     */
    public static RequestHandle getUsrOrderList(Context context
            , String usrid, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrid);
            String url = ApiConfig.baseUrl + "mob/getUsrOrderList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id, usr_mobile and the code under verifyCode, the same key the registration and
     * password-reset calls use.
     */
    public static RequestHandle updateMobileVerfiy(Context context, String usrId
            , String mobile, String verifyCode, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("usr_mobile", mobile);
            params.put("verifyCode", verifyCode);
            String url = ApiConfig.baseUrl + "mob/updateMobileVerfiy.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same body as getGameBeatmouse, sent to getGamePuzzleBobble.ctl.
     */
    public static RequestHandle getGamePuzzleBobble(Context context
            , String usrId
            , String hwkAchieveId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("data_id", hwkAchieveId);
            String url = ApiConfig.baseUrl + "mob/getGamePuzzleBobble.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The attr argument is sent as video_attr, and page is a JSON number.
     */
    public static RequestHandle getVideoList(Context context, String usrId, String attr
            , int page, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("video_attr", attr);
            params.put("page", page);
            String url = ApiConfig.baseUrl + "mob/getVideoList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The old and new passwords are sent as old_psd and new_psd through postEncrypted.
     */
    public static RequestHandle updatePassword(Context context, String usrId
            , String oldPsd, String newPsd, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("old_psd", oldPsd);
            params.put("new_psd", newPsd);
            String url = ApiConfig.baseUrl + "mob/updatePassword.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The splitWeight argument is sent under cls_id.
     */
    public static RequestHandle getGroupProductList(Context context
            , String usrId, String splitWeight, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("cls_id", splitWeight);
            String url = ApiConfig.baseUrl + "mob/getGroupProductList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts vocabulary_id alone to getVocabulary.ctl.
     */
    public static RequestHandle getVocabulary(Context context
            , String vocabularyId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("vocabulary_id", vocabularyId);
            String url = ApiConfig.baseUrl + "mob/getVocabulary.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates a group member's profile. cstLearn is the only numeric field; the two reading times
     * go as cst_readtime_1 and cst_readtime_2, and cst_id selects the record.
     */
    public static RequestHandle updateQunInfo(Context context
            , String usrId
            , String cstHobby
            , int cstLearn
            , String cstReadtime1
            , String cstReadtime2
            , String cstReadinfo
            , String cstTalk
            , String cstId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("cst_hobby", cstHobby);
            params.put("cst_learn", cstLearn);
            params.put("cst_readtime_1", cstReadtime1);
            params.put("cst_readtime_2", cstReadtime2);
            params.put("cst_readinfo", cstReadinfo);
            params.put("cst_talk", cstTalk);
            params.put("cst_id", cstId);
            String url = ApiConfig.baseUrl + "mob/updateQunInfo.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id and qun_id to getGroupQunInfo.ctl.
     */
    public static RequestHandle getGroupQunInfo(Context context, String usrId, String qunId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("qun_id", qunId);
            String url = ApiConfig.baseUrl + "mob/getGroupQunInfo.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts vocabulary_id and usr_id to getVocabularyCard.ctl.
     */
    public static RequestHandle getVocabularyCard(Context context, String vocabularyId
            , String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("vocabulary_id", vocabularyId);
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getVocabularyCard.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty RequestParams is passed so that postWithHandler, which expects file parameters,
     * gets no file parts and only the three JSON fields.
     */
    public static RequestHandle updateSharePlat(Context context, String usrId
            , String shareId, String content, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("share_id", shareId);
            params.put("content", content);
            RequestParams requestParams = new RequestParams();
            String url = ApiConfig.baseUrl + "mob/updateSharePlat.ctl";
            return HttpClientHelper.postWithHandler(context, url, params, requestParams, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getGroupQunList.ctl.
     */
    public static RequestHandle getGroupQunList(Context context
            , String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getGroupQunList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getWordCardList.ctl.
     */
    public static RequestHandle getWordCardList(Context context, String usrId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getWordCardList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts cls_id, usr_id and cls_course to updateTchClsCourse.ctl through postEncrypted.
     */
    public static RequestHandle updateTchClsCourse(Context context, String usrId
            , String clsId, String clsCourse, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("cls_id", clsId);
            params.put("usr_id", usrId);
            params.put("cls_course", clsCourse);
            String url = ApiConfig.baseUrl + "mob/updateTchClsCourse.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Goes through postWithHandler with an empty RequestParams rather than postEncrypted, the same
     * path saveGuestChest uses.
     */
    public static RequestHandle getGuestChestList(Context context, String usrId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            RequestParams requestParams = new RequestParams();
            String url = ApiConfig.baseUrl + "mob/getGuestChestList.ctl";
            return HttpClientHelper.postWithHandler(context, url, params, requestParams, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getWordCardRpt.ctl.
     */
    public static RequestHandle getWordCardRpt(Context context, String usrId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getWordCardRpt.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Updates class details with an optional icon. clsApply is numeric; the icon file becomes the
     * cls_icon part.
     */
    public static RequestHandle updateTchClsInfo(Context context, String usrId
            , String clsId
            , String clsName
            , String sysIcon
            , int clsApply
            , File fileUri
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("cls_id", clsId);
            params.put("cls_name", clsName);
            params.put("sys_icon", sysIcon);
            params.put("cls_apply", clsApply);
            RequestParams requestParams = new RequestParams();
            // A null file adds no part; a missing file is logged and the update goes out without
            // the icon.
            if (fileUri != null) {
                try {
                    requestParams.put("cls_icon", fileUri);
                } catch (FileNotFoundException e) {
                    LogUtils.e("voiceRecognition  文件上传未找到");
                    e.printStackTrace();
                }
            }
            String url = ApiConfig.baseUrl + "mob/updateTchClsInfo.ctl";
            return HttpClientHelper.postWithHandler(context, url, params, requestParams
                    , handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * usrId is sent both as usr_id and as stu_id; the itmId argument goes in itm_id.
     */
    public static RequestHandle getHomeWorkRecored(Context context, String usrId
            , String  itmId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("stu_id", usrId);
            params.put("itm_id", itmId);
            String url = ApiConfig.baseUrl + "mob/getHomeWorkRecored.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up a word on the separate ApiConfig.wordUrl host with a signed body instead of a user
     * id, and is the only method that reports failures to its handler instead of returning null
     * silently.
     */
    public static RequestHandle getWordDetail(Context context
            , String  word, JsonResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("word", word);
            // Fixed key and token strings. The token itself is never put in the body; it is used
            // only as the start of the string that gets signed.
            String sysAppId = "APP_KEY_PLACEHOLDER";
            String sysAppToken = "APP_SECRET_PLACEHOLDER";
            params.put("appKey", sysAppId);
            // One clock reading feeds both the signed string and timeStamp, so the two always
            // carry the same value: with token T and a clock reading of 5000, SignUtil.sign
            // receives "T5000" and timeStamp is 5000.
            long latest8Stamp = System.currentTimeMillis();
            String tmpToken = sysAppToken + latest8Stamp;
            params.put("sign", SignUtil.sign(tmpToken));
            params.put("timeStamp", latest8Stamp);
        } catch (JSONException e) {
            // On a JSON failure the handler gets a failure with status 0, an empty header array,
            // an empty JSON object and array, and empty text, so code waiting on the handler still
            // receives a callback before null is returned.
            handler.sendFailure(0, new Header[0], new JSONObject(), new JSONArray(), "", null);
            return null;
        }
        // A second try routes any exception raised while starting the post to the same failure
        // callback.
        try {
            String url = ApiConfig.wordUrl + "api/getWordDetail.ctl";
            return HttpClientHelper.postRawJson(context, url, params, handler);
        } catch (Exception e) {
            handler.sendFailure(0, new Header[0], new JSONObject(), new JSONArray(), "", null);
        }
        return null;
    }

    /**
     * Seven string fields go to updateUserAssessInfo.ctl; usr_other and usr_otherphone pass
     * through unchanged.
     */
    public static RequestHandle updateUserAssessInfo(Context context, String usrId
            , String usrLearntime, String usrAge, String usrName
            , String usrNickname, String usrOther, String usrOtherphone, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("usr_learntime", usrLearntime);
            params.put("usr_age", usrAge);
            params.put("usr_name", usrName);
            params.put("usr_nickname", usrNickname);
            params.put("usr_other", usrOther);
            params.put("usr_otherphone", usrOtherphone);
            String url = ApiConfig.baseUrl + "mob/updateUserAssessInfo.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same body as getHomeWorkRecored, with usrId under both usr_id and stu_id, sent to
     * getHomeWorkeWrite.ctl.
     */
    public static RequestHandle getHomeWorkeWrite(Context context, String usrId
            , String  itmId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("stu_id", usrId);
            params.put("itm_id", itmId);
            String url = ApiConfig.baseUrl + "mob/getHomeWorkeWrite.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false for a null context. Otherwise the result is the isAvailable flag of the
     * current default network.
     */
    public static boolean hasNetwork(Context context) {
        if (null == context) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when there is no default network, which makes the
            // method return false.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (null != activeNetwork) {
                return activeNetwork.isAvailable();
            }
            return false;
        }
    }


    /**
     * Posts five string profile fields to updateUserInfo.ctl; a null one is left out of the body.
     */
    public static RequestHandle updateUserInfo(Context context, String usrId, String usrName,
                                               String usrBirthdate, String usrSex, String usrEmail
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("usr_name", usrName);
            params.put("usr_birthdate", usrBirthdate);
            params.put("usr_sex", usrSex);
            params.put("usr_email", usrEmail);
            String url = ApiConfig.baseUrl + "mob/updateUserInfo.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Lists homework comments. usrReadFlg is an int here, while getMsgBoxList takes its read flag
     * as a string.
     */
    public static RequestHandle getHwkCommentList(Context context
            , String usrId
            , int page
            , int usrReadFlg
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_read_flg", usrReadFlg);
            params.put("usr_id", usrId);
            // The page is sent as a JSON string, so page 3 becomes "3" and not the number 3 that
            // the other paged calls send.
            params.put("page", "" + page);
            String url = ApiConfig.baseUrl + "mob/getHwkCommentList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when an active network exists and its type is TYPE_WIFI; no connected or available
     * check is made here.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null &&
                activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }


    /**
     * The stuClass argument is sent as usr_cls, and usrMobile1 is sent as usr_mobile_1.
     */
    public static RequestHandle updateUsrOtherInfo(Context context, String usrId, String stuClass,
                                                   String usrLearntime, String usrMobile1, String usrOther
            , String stuId,
                                                   JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("usr_cls", stuClass);
            params.put("usr_learntime", usrLearntime);
            params.put("usr_mobile_1", usrMobile1);
            params.put("usr_other", usrOther);
            params.put("stu_id", stuId);
            String url = ApiConfig.baseUrl + "mob/updateUsrOtherInfo.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends an empty JSON object; no try is needed because no put call is made that could throw.
     */
    public static RequestHandle getKeyTime(Context context, JsonResponseHandler handler) {
        JSONObject params = new JSONObject();
        String url = ApiConfig.baseUrl + "mob/getKeyTime.ctl";
        return HttpClientHelper.postJson(context, url, params, handler);
    }

    // Runs on a background thread: the request callbacks quit this thread's looper when done
    private static void postLog(Context context, final String url) {
        // Looper.prepare attaches a looper to the current thread and throws if the thread already
        // has one, so each call needs a thread without a looper, which writeLog supplies by
        // starting a new thread each time.
        Looper.prepare();
        // The handler is created after prepare, so loopj posts its callbacks to this thread's
        // looper; no params are sent because the whole record is in the URL.
        HttpClientHelper.postWithCallback(context, url, null, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // responseBody may be null on success as well, so it is checked before decoding,
                // as on the failure path.
                Log.i("PostLogSuccess", "状态码：" + statusCode + "，响应：" + (responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8)));
                // Quitting ends Looper.loop below so the thread can finish. The failure path quits
                // the same way, so each response, good or bad, releases the thread.
                Objects.requireNonNull(Looper.myLooper()).quit();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                // getMessage can be null, which would be logged as the text "null".
                Log.e("PostLogFailure", "状态码：" + statusCode + "，错误：" + e.getMessage());
                if (responseBody != null) {
                    Log.e("PostLogFailure", "错误响应：" + new String(responseBody, StandardCharsets.UTF_8));
                }
                Objects.requireNonNull(Looper.myLooper()).quit();
            }
        });
        // Blocks this thread and dispatches the request callbacks until one of them calls quit.
        Looper.loop();
    }

    /**
     * Posts usr_id and usr_password through postJson; loginTeacher sends the same two keys to
     * loginTeacher.ctl.
     */
    public static RequestHandle userLogin(Context context, String userId,
                                          String userPwd, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            params.put("usr_password", userPwd);
            String url = ApiConfig.baseUrl + "mob/userLogin.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id and an optional page, dropped when null, to getMoerduoList.ctl.
     */
    public static RequestHandle getMoerduoList(Context context, String usrId
            , Integer page, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("page", page);
            String url = ApiConfig.baseUrl + "mob/getMoerduoList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same body as userLogin; only the endpoint differs.
     */
    public static RequestHandle loginTeacher(Context context, String userId
            , String userPwd, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            params.put("usr_password", userPwd);
            String url = ApiConfig.baseUrl + "mob/loginTeacher.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Posts usr_id alone to getUserClockInfo.ctl.
     */
    public static RequestHandle getUserClockInfo(Context context, String usrId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getUserClockInfo.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The read flag is a string here, so a null usrReadFlg or msgType drops that key; page is a
     * boxed Integer with the same null rule.
     */
    public static RequestHandle getMsgBoxList(Context context
            , String usrId
            , Integer page
            , String msgType
            , String usrReadFlg
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_read_flg", usrReadFlg);
            params.put("usr_id", usrId);
            params.put("page", page);
            params.put("msg_type", msgType);
            String url = ApiConfig.baseUrl + "mob/getMsgBoxList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The cardId argument is sent as usr_id and itemid as ord_id, the same mapping that
     * deleteUsrOrder uses.
     */
    public static RequestHandle aliPayRazOrder(Context context, String cardId, String itemid, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", cardId);
            params.put("ord_id", itemid);
            String url = ApiConfig.baseUrl + "mob/aliPayRazOrder.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Adds an entry with usr_id, data_id and data_type; deleteMoerduoItem sends the same three
     * keys to remove it.
     */
    public static RequestHandle addToMoerduoList(Context context
            , String usrId
            , String dataId
            , String dataType, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("data_id", dataId);
            params.put("data_type", dataType);
            String url = ApiConfig.baseUrl + "mob/addToMoerduoList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Posts music_id and usr_id to getMusic.ctl.
     */
    public static RequestHandle getMusic(Context context
            , String musicId
            , String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("music_id", musicId);
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getMusic.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a usage record and returns nothing. There is no handler, so the caller never learns
     * whether the post succeeded.
     */
    public static void writeLog(final Context context, String usrId, String dataType, String dataId, String dataLevel, int nowPage,
                                int is_homework, String url, String bc_log_md5) {
        RequestParams requestParams = new RequestParams();
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("data_type", dataType);
            params.put("data_id", dataId);
            params.put("data_level", dataLevel);
            params.put("ishomework", is_homework);
            params.put("nowPage", nowPage);
            params.put("url", url);
            // The JSON text of the record is what gets sent in the URL below.
            String logMessage = params.toString();
            requestParams.put("logMessage", logMessage);

            // The JSON is URL-encoded into the query string: {"usr_id":"u1"} becomes
            // %7B%22usr_id%22%3A%22u1%22%7D, so quotes, braces and colons survive in the URL. The
            // base is ApiConfig.serverRoot, not baseUrl.
            String logUrl = ApiConfig.serverRoot + "api/writeLog?logMessage=" + URLEncoder.encode(logMessage, "UTF-8");
            // A new thread per call gives postLog the looper-free thread it needs. Many log calls
            // in a row start as many threads, each living until its response arrives.
            new Thread(() -> postLog(context, logUrl)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The u_oldqunid argument is sent as qun_id and u_newstuid as stu_id.
     */
    public static RequestHandle changeStuClass(Context context
            , String usrId
            , String u_oldqunid
            , String u_newstuid, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("qun_id", u_oldqunid);
            params.put("stu_id", u_newstuid);
            String url = ApiConfig.baseUrl + "mob/changeStuClass.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getMusicNopageList.ctl; it takes no page, unlike getMoerduoList.
     */
    public static RequestHandle getMusicNopageList(Context context, String usrId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getMusicNopageList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Registration step sent through postJson with usr_mobile and usr_password.
     */
    public static RequestHandle registSendMbCode(Context context, String usrMobile
            , String userPwd, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_mobile", usrMobile);
            params.put("usr_password", userPwd);
            String url = ApiConfig.baseUrl + "mob/registSendMbCode.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a student with the same fields as updateClsStudent, except that cls_id replaces
     * stu_id and cst_id; the optional headshot becomes the usr_faceicon part.
     */
    public static RequestHandle createClsStudent(Context context, String usrNumber
            , String usrId, String usrName
            , String usrPassword, String sysIcon, File headshotFile, String usrLevelStart
            , String usrLevelEnd, String clsId, int cstHwkflag
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("usr_number", usrNumber);
            params.put("usr_name", usrName);
            params.put("usr_password", usrPassword);
            params.put("sys_icon", sysIcon);
            params.put("usr_level_start", usrLevelStart);
            params.put("usr_level_end", usrLevelEnd);
            params.put("cls_id", clsId);
            params.put("cst_hwkflag", cstHwkflag);
            RequestParams requestParams = new RequestParams();
            // Null means no image part; a missing file is logged and the student is still created
            // without one.
            if (headshotFile != null) {
                try {
                    requestParams.put("usr_faceicon", headshotFile);
                } catch (FileNotFoundException e) {
                    LogUtils.e("voiceRecognition  文件上传未找到");
                    e.printStackTrace();
                }
            }
            String url = ApiConfig.baseUrl + "mob/createClsStudent.ctl";
            return HttpClientHelper.postWithHandler(context, url, params, requestParams, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts org_id alone through postJson.
     */
    public static RequestHandle getOrgTchList(Context context, String orgId,
                                              JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("org_id", orgId);
            String url = ApiConfig.baseUrl + "mob/getOrgTchList.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * cktype is a boxed Integer, so a null value drops it from the body.
     */
    public static RequestHandle registVallify(Context context, String usrId
            , String usrMobile, Integer cktype,
                                              JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("usr_mobile", usrMobile);
            params.put("cktype", cktype);
            String url = ApiConfig.baseUrl + "mob/registVallify.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The str argument is sent as usr_id and the userId argument as prd_id.
     */
    public static RequestHandle createUsrOrder(Context context, String str
            , String userId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", str);
            params.put("prd_id", userId);
            String url = ApiConfig.baseUrl + "mob/createUsrOrder.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts phonics_id and usr_id to getPhonics.ctl; getPhonicsGrp and getPhonicsRoll send the
     * same two keys to their own endpoints.
     */
    public static RequestHandle getPhonics(Context context, String phonicsId
            , String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("phonics_id", phonicsId);
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getPhonics.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replies to a homework comment with text and an optional voice clip under the part name
     * mp3File1.
     */
    public static RequestHandle replyHwkComment(Context context
            , String usrId
            , String mHwkCommentId
            , String reviews
            , File voicefile
            , String time
            , int hwk_type
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            RequestParams audioParams = new RequestParams();
            // Any exception while adding the audio, including a null or missing file, is logged,
            // and the reply is still sent with its text fields only.
            try {
                audioParams.put("mp3File1", voicefile);
            } catch (Exception e) {
                LogUtils.e("replyHwkComment  文件上传未找到");
                e.printStackTrace();
            }
            params.put("usr_id", usrId);
            params.put("hkc_id", mHwkCommentId);
            params.put("hkc_content", reviews);
            params.put("time", time);
            params.put("hwk_type", hwk_type);
            String url = ApiConfig.baseUrl + "mob/replyHwkComment.ctl";
            return HttpClientHelper.postWithHandler(context, url, params, audioParams, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts ord_id and usr_id to createWxPayOrderRAZKT.ctl.
     */
    public static RequestHandle createWxPayOrder(Context context, String usrId, String itemid, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("ord_id", itemid);
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/createWxPayOrderRAZKT.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same body as getPhonics, sent to getPhonicsGrp.ctl.
     */
    public static RequestHandle getPhonicsGrp(Context context
            , String phonicsId, String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("phonics_id", phonicsId);
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getPhonicsGrp.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like replyHwkComment, but it can target either an existing comment or a log entry, using the
     * same endpoint and the same audio handling.
     */
    public static RequestHandle replyHwkCommentOrLog(Context context
            , String usrId
            , String mHwkCommentId
            , String log_id
            , String reviews
            , File voicefile
            , String time
            , int hwk_type
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            RequestParams audioParams = new RequestParams();
            try {
                audioParams.put("mp3File1", voicefile);
            } catch (Exception e) {
                LogUtils.e("replyHwkComment  文件上传未找到");
                e.printStackTrace();
            }
            params.put("usr_id", usrId);
            // A null id or the literal text "null" selects log_id; any other value selects hkc_id.
            // For example, passing "null" with log_id "L9" sends log_id L9 and no hkc_id.
            if (mHwkCommentId == null || "null".equals(mHwkCommentId)) {
                params.put("log_id", log_id);
            } else {
                params.put("hkc_id", mHwkCommentId);
            }
            params.put("hkc_content", reviews);
            params.put("time", time);
            params.put("hwk_type", hwk_type);
            String url = ApiConfig.baseUrl + "mob/replyHwkComment.ctl";
            return HttpClientHelper.postWithHandler(context, url, params, audioParams,
                    handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to deleteAllUsrCard.ctl.
     */
    public static RequestHandle deleteAllUsrCard(Context context, String usrId,
                                                 JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/deleteAllUsrCard.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same body as getPhonics, sent to getPhonicsRoll.ctl.
     */
    public static RequestHandle getPhonicsRoll(Context context, String phonicsId,
                                               String userId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("phonics_id", phonicsId);
            params.put("usr_id", userId);
            String url = ApiConfig.baseUrl + "mob/getPhonicsRoll.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sends an arbitrary string map to any endpoint under baseUrl through postEncrypted. An empty
     * map sends an empty JSON object.
     */
    public static RequestHandle postMap(Context context, HashMap<String, String> params, String urlAddr, JsonResponseHandler handler) {

        try {
            JSONObject json = new JSONObject();
            // Each entry is copied as a string value; an entry whose value is null removes that
            // key, so it never reaches the body.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                json.put(k, v);
            }
            // urlAddr is appended directly to baseUrl, so it must be a relative path such as
            // "mob/getReadRpt.ctl" with no leading slash.
            String url = ApiConfig.baseUrl + urlAddr;
            return HttpClientHelper.postEncrypted(context, url, json, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id and assess_id to deleteAssess.ctl.
     */
    public static RequestHandle deleteAssess(Context context, String usrId,
                                             String assessId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("assess_id", assessId);
            String url = ApiConfig.baseUrl + "mob/deleteAssess.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The mStudentId argument is sent under usr_id.
     */
    public static RequestHandle getProductList(Context context, String mStudentId,
                                               JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", mStudentId);
            String url = ApiConfig.baseUrl + "mob/getProductList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same map-to-JSON copy as postMap, but the caller's RequestParams, for example file parts,
     * goes with it through postWithHandler.
     */
    public static RequestHandle postMapWithFiles(Context context, HashMap<String, String> params, String urlAddr,RequestParams requestParams, JsonResponseHandler handler) {

        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                json.put(k, v);
            }
            String url = ApiConfig.baseUrl + urlAddr;
            return HttpClientHelper.postWithHandler(context,url,json,requestParams,handler);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id and cst_id to deleteClsStudent.ctl.
     */
    public static RequestHandle deleteClsStudent(Context context, String usrId,
                                                 String cstId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("cst_id", cstId);
            String url = ApiConfig.baseUrl + "mob/deleteClsStudent.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * pckDate is passed as the caller formats it; no date handling happens here.
     */
    public static RequestHandle getPunchClock(Context context, String usrId,
                                              String pckDate, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("pck_date", pckDate);
            String url = ApiConfig.baseUrl + "mob/getPunchClock.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * pageIndex is a string and is sent as page_index without conversion.
     */
    public static RequestHandle getBookTranslate(Context context
            , String bookId, String pageIndex, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("book_id", bookId);
            params.put("page_index", pageIndex);
            String url = ApiConfig.baseUrl + "mob/getBookTranslate.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id and qun_id to deleteGroupQunStudent.ctl.
     */
    public static RequestHandle deleteGroupQunStudent(Context context, String usrId,
                                                      String qunId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("qun_id", qunId);
            String url = ApiConfig.baseUrl + "mob/deleteGroupQunStudent.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists books at one level; the flag picks the catalogue endpoint, and both get the same
     * usr_id and book_level body.
     */
    public static RequestHandle getRazBookList(Context context, String usrId
            , String bookLevel, boolean isRaz, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("book_level", bookLevel);
            String url;
            // isRaz false selects getRazBookList.ctl and true selects getStepBookList.ctl.
            if(!isRaz)
                url = ApiConfig.baseUrl + "mob/getRazBookList.ctl";
            else
                url = ApiConfig.baseUrl + "mob/getStepBookList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other JSON calls, the app version is put inside the JSON body, using the
     * RAZKT_ANDROID_ prefix, and the body goes out through postJson.
     */
    public static RequestHandle resetPwdByMail(Context context, String usrId,
                                               String verifyCode, String psw,JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("verifyCode", verifyCode);
            params.put("password", psw);
            params.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);
            String url = ApiConfig.baseUrl + "mob/resetPwdByMail.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The user is sent under usrid, without the underscore other methods use, and the request goes
     * to deleteHwkComent.ctl; both names are used exactly as written here.
     */
    public static RequestHandle deleteHwkComment(Context context, String hkcId,
                                                 String usrid, String replydate, int hwk_type
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("hkc_id", hkcId);
            params.put("usrid", usrid);
            params.put("replydate", replydate);
            params.put("hwk_type", hwk_type);
            String url = ApiConfig.baseUrl + "mob/deleteHwkComent.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The currentPage argument is sent as page, next to three rcs_org_* filters.
     */
    public static RequestHandle getRcsColligateSearch(Context context, String usrId
            , String rcsOrgName, String rcsOrgType,
                                                      String rcsOrgAttr1, int currentPage, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("rcs_org_name", rcsOrgName);
            params.put("rcs_org_type", rcsOrgType);
            params.put("rcs_org_attr_1", rcsOrgAttr1);
            params.put("page", currentPage);
            String url = ApiConfig.baseUrl + "mob/getRcsColligateSearch.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_mobile, verifyCode and password through postJson.
     */
    public static RequestHandle resetPwdByMobile(Context context, String usrMobile
            , String verifyCode, String password, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_mobile", usrMobile);
            params.put("verifyCode", verifyCode);
            params.put("password", password);
            String url = ApiConfig.baseUrl + "mob/resetPwdByMobile.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same three keys as addToMoerduoList, sent to deleteMoerduoItem.ctl.
     */
    public static RequestHandle deleteMoerduoItem(Context context, String usrId,
                                                  String dataId, String dataType, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("data_id", dataId);
            params.put("data_type", dataType);
            String url = ApiConfig.baseUrl + "mob/deleteMoerduoItem.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The ordType argument is sent under type as a number.
     */
    public static RequestHandle getReadOrderList(Context context, String usrId
            , int ordType, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("type", ordType);
            String url = ApiConfig.baseUrl + "mob/getReadOrderList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same fields as updateAssess without assess_id.
     */
    public static RequestHandle saveAssess(Context context, String usrId, String atrName, String assessStart,
                                           String assessEnd, String atrId, String stuId,
                                           String clsId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("atr_name", atrName);
            params.put("assess_start", assessStart);
            params.put("assess_end", assessEnd);
            params.put("atr_id", atrId);
            params.put("stu_id", stuId);
            params.put("cls_id", clsId);
            String url = ApiConfig.baseUrl + "mob/saveAssess.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The id argument is sent as share_id.
     */
    public static RequestHandle deleteSharePlat(Context context, String usrId
            , String id, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("share_id", id);
            String url = ApiConfig.baseUrl + "mob/deleteSharePlat.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getReadRpt.ctl.
     */
    public static RequestHandle getReadRpt(Context context, String usrId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getReadRpt.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Form upload of recorded audio files with their metadata; the reply arrives as text. attr3 is
     * a boxed Integer put directly into the form.
     */
    public static RequestHandle saveAudioRecored(Context context, String usrId
            , String dataItmId, String dataItmType, Integer attr3, FileList fileList
            , String tempAudioExistedfile, String tipText, TextHttpResponseHandler handler) {
        RequestParams audioParams = new RequestParams();
        audioParams.put("usr_id", usrId);
        audioParams.put("data_itm_id", dataItmId);
        audioParams.put("data_itm_type", dataItmType);
        audioParams.put("attr_3", attr3);
        audioParams.put("tmpaudiofiles", tempAudioExistedfile);
        audioParams.put("recognizresult", tipText);
        // With no list, a null file collection or an empty one, no file parts are added, and the
        // metadata is still sent.
        if (fileList != null && fileList.getFiles() != null && fileList.getFiles().size() > 0) {
            for (File file : fileList.getFiles()) {
                try {
                    // Each part is named by the full file name, so "p1.mp3" is uploaded under the
                    // part name "p1.mp3". A missing file is skipped and the others are still
                    // added.
                    audioParams.put(file.getName(), file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = ApiConfig.baseUrl + "mob/saveAudioRecored.ctl";
        return HttpClientHelper.postForm(context, url, audioParams, handler);
    }

    /**
     * Posts usr_id and wc_id to deleteUserWordCard.ctl.
     */
    public static RequestHandle deleteUserWordCard(Context context, String usrId,
                                                   String wcId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("wc_id", wcId);
            String url = ApiConfig.baseUrl + "mob/deleteUserWordCard.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id and book_id to getRecommendBookList.ctl.
     */
    public static RequestHandle getRecommendBookList(Context context, String usrId
            , String bookId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("book_id", bookId);
            String url = ApiConfig.baseUrl + "mob/getRecommendBookList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The remarks argument is sent as word_level and exsId as prd_itm_id.
     */
    public static RequestHandle saveBuyCardProduct(Context context
            , String usrId
            , String remarks
            , String exsId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("word_level", remarks);
            params.put("prd_itm_id", exsId);
            String url = ApiConfig.baseUrl + "mob/saveBuyCardProduct.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same key mapping as aliPayRazOrder, sent to deleteUsrOrder.ctl.
     */
    public static RequestHandle deleteUsrOrder(Context context, String cardId,
                                               String itemid, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", cardId);
            params.put("ord_id", itemid);
            String url = ApiConfig.baseUrl + "mob/deleteUsrOrder.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads an ebook PDF with a GET request on ApiConfig.h5Url. Every value travels in the
     * query string of the URL.
     */
    public static RequestHandle recordEbookPdf(Context context
            , String rcsOrgId, String dataId, String rcsOrgAttr1
            , String bookId, String userID, String urlKey
            , String is_homework, String new_pageNum
            , String pageHeight, String pageWidth
            , String ebook_id
            , JsonResponseHandler handler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("usr_id", userID);
        requestParams.put("book_id", bookId);
        requestParams.put("data_id", dataId);
        requestParams.put("ishomework", is_homework);
        requestParams.put("h5urlkey", urlKey);
        requestParams.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);

        // Values are joined into the query string as given, without URL encoding, so a value
        // containing & or = would split into separate parameters. isdownload=1 and
        // page_param.action_type=2 are fixed.
        String url = ApiConfig.h5Url
                + "rdw_h5getres/getRecordEbookPDF.ctl?book_id=" + bookId + "&h5urlkey=" + urlKey + "&usr_id=" + userID
                + "&ishomework=" + is_homework + "&data_id=" + dataId + "&appVersion=RAZKT_ANDROID_" + AppConfig.appVersion
                + "&isdownload=1&page_param.action_type=2";

        System.out.println("url:" + url);
        // Request type 3 is set on the handler before the request starts, so the callbacks already
        // see it when the response arrives.
        handler.setRequestType(3);
        // An empty RequestParams is passed, so the GET carries only what is already in the URL.
        return HttpClientHelper.get(context, url, new RequestParams(), handler);
    }

    /**
     * Posts usr_id and a content string to saveErrorWordCard.ctl.
     */
    public static RequestHandle saveErrorWordCard(Context context
            , String usrId
            , String content, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("content", content);
            String url = ApiConfig.baseUrl + "mob/saveErrorWordCard.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends usr_mobile through postJson to forgetPasswordVerfiyCode.ctl.
     */
    public static RequestHandle sendForgetPasswordCode(Context context, String usrMobile
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_mobile", usrMobile);
            String url = ApiConfig.baseUrl + "mob/forgetPasswordVerfiyCode.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Posts usr_id and cls_id to getSharePlatList.ctl.
     */
    public static RequestHandle getSharePlatList(Context context
            , String usrId, String clsId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("cls_id", clsId);
            String url = ApiConfig.baseUrl + "mob/getSharePlatList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Plain form post through the TextHttpResponseHandler handler; nothing here is JSON-encoded.
     */
    public static RequestHandle saveExamination(Context context
            , String usrId, String assessId, String answer,
                                                int score, int type, TextHttpResponseHandler handler) {
        // The answer string is sent as given, next to numeric score and type.
        RequestParams requestParams = new RequestParams();
        requestParams.put("usr_id", usrId);
        requestParams.put("assess_id", assessId);
        requestParams.put("answer", answer);
        requestParams.put("score", score);
        requestParams.put("type", type);
        String url = ApiConfig.baseUrl + "rdw_h5getres/saveExamination.ctl";
        return HttpClientHelper.postForm(context, url, requestParams, handler);
    }

    /**
     * Email-based counterpart of sendForgetPasswordCode: usr_id goes through postJson to
     * forgetPasswordEmailVerfiyCode.ctl.
     */
    public static RequestHandle sendForgetPasswordEmailCode(Context context, String usrId
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/forgetPasswordEmailVerfiyCode.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * isRecord is a boxed Integer, so a null value drops isRecord from the body; hwkitmId is sent
     * as hwkitm_id.
     */
    public static RequestHandle getShareRcs(Context context, String rcdDataType
            , Integer isRecord, String dataId, String hwkitmId
            , String usrId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("rcd_data_type", rcdDataType);
            params.put("isRecord", isRecord);
            params.put("data_id", dataId);
            params.put("hwkitm_id", hwkitmId);
            params.put("usr_id", usrId);
            String url = ApiConfig.baseUrl + "mob/getShareRcs.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The str argument is sent as data_id; an empty RequestParams makes postWithHandler send the
     * JSON fields only.
     */
    public static RequestHandle saveGuestChest(Context context, String userId, String str
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            params.put("data_id", str);
            RequestParams requestParams = new RequestParams();
            String url = ApiConfig.baseUrl + "mob/saveGuestChest.ctl";
            return HttpClientHelper.postWithHandler(context, url, params, requestParams
                    , handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id through postJson to getAPPVersionInfo.ctl.
     */
    public static RequestHandle getAppVersionInfo(Context context, String userId
            , JsonResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("usr_id", userId);
            String url = ApiConfig.baseUrl + "mob/getAPPVersionInfo.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bookId argument is sent as data_id and rscTyp as rsc_type; the two flags go as
     * ishomework and isrecord numbers through postJson.
     */
    public static RequestHandle getSticRsc(Context context
            , String userId,  String rscTyp, String bookId
            , String book_level, int isHomework
            , int isRecord, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            params.put("rsc_type", rscTyp);
            params.put("data_id", bookId);
            params.put("book_level", book_level);
            params.put("ishomework", isHomework);
            params.put("isrecord", isRecord);
            String url = ApiConfig.baseUrl + "mob/getSticRsc.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves a reading record as a form post on ApiConfig.h5Url. itemType picks both the field set
     * and the endpoint.
     */
    public static RequestHandle saveRecordForType(Context context
            , String rcsType
            , String rcsOrgId
            , String rcsReportId
            , String hwkAchieveItemId
            , String userId
            , double record_seconds
            , String urlKey
            , String itemType, int stage
            , JsonResponseHandler handler) {
        RequestParams requestParams = new RequestParams();
        // Only the exact string "1" takes the homework branch; null or any other value takes the
        // reading branch, because "1".equals(null) is false.
        if ("1".equals(itemType)) {
            requestParams.put("itm_id", rcsOrgId);
        } else {
            // In the reading branch pck_id and data_itm_ctn are sent empty, and data_itm_type is
            // always EBOOK.
            requestParams.put("pck_id", "");
            requestParams.put("data_id", rcsOrgId);
            requestParams.put("data_type", rcsType);
            requestParams.put("data_itm_id", hwkAchieveItemId);

            requestParams.put("data_itm_type", "EBOOK");
            requestParams.put("data_itm_ctn", "");
        }
        requestParams.put("h5urlkey", urlKey);
        requestParams.put("usr_id", userId);
        // record_seconds goes in as a Double, so 12.5 seconds is sent as 12.5 rather than being
        // rounded.
        requestParams.put("attr_3", Double.valueOf(record_seconds));
        requestParams.put("appVersion", "RAZKT_ANDROID_" + AppConfig.appVersion);
        // The request type is set before the request starts, so it is already in place when the callbacks
        // read it.
        handler.setRequestType(2);
        // "1" posts to saveHomeWorkRecored.ctl and anything else posts to saveReadRecored.ctl,
        // both with page_param.action_type=2 in the URL.
        if ("1".equals(itemType)) {
            String url = "rdw_h5getres/saveHomeWorkRecored.ctl?page_param.action_type=2";
            url = ApiConfig.h5Url + url;
            return HttpClientHelper.post(context, url, requestParams, handler);
        } else {
            String url = "rdw_h5getres/saveReadRecored.ctl?page_param.action_type=2";
            url = ApiConfig.h5Url + url;
            return HttpClientHelper.post(context, url, requestParams, handler);
        }
    }

    /**
     * Posts usr_id alone to getAllFaceList.ctl.
     */
    public static RequestHandle getAllFaceList(Context context
            , String userId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            String url = ApiConfig.baseUrl + "mob/getAllFaceList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stuId argument is sent as usr_id, and currentPage as page.
     */
    public static RequestHandle getStuAsmtList(Context context, String stuId,
                                               int currentPage, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", stuId);
            params.put("page", currentPage);
            String url = ApiConfig.baseUrl + "mob/getStuAsmtList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like saveAudioRecored, but each part is named by the file name without its extension, and
     * the record score is added.
     */
    public static RequestHandle saveHomeWorkAudioRecord(Context context
            , String stuId, String itmId, Integer wordCnt
            , Integer recordScore, FileList fileList
            , String temp_audio_files, String tipText, TextHttpResponseHandler handler) {
        RequestParams audioParams = new RequestParams();
        audioParams.put("usr_id", stuId);
        audioParams.put("itm_id", itmId);
        audioParams.put("attr_3", wordCnt);
        audioParams.put("recordScore", recordScore);
        audioParams.put("tmpaudiofiles", temp_audio_files);
        audioParams.put("recognizresult", tipText);

        if (fileList != null && fileList.getFiles() != null && fileList.getFiles().size() > 0) {
            for (File file : fileList.getFiles()) {

                try {
                    String name = file.getName();
                    LogUtils.e("saveHomeWorkAudioRecored  " + name);
                    // Each file name must contain a dot: "p1.mp3" gives the part name "p1". With
                    // no dot, lastIndexOf returns -1 and substring throws
                    // StringIndexOutOfBoundsException, which this catch does not cover.
                    String temp = name.substring(0, name.lastIndexOf("."));
                    LogUtils.e("saveHomeWorkAudioRecored  " + temp);
                    audioParams.put(temp, file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = ApiConfig.baseUrl + "mob/saveHomeWorkAudioRecored.ctl";

        return HttpClientHelper.postForm(context, url, audioParams, handler);
    }

    /**
     * Posts usr_id and assess_id to getAssess.ctl.
     */
    public static RequestHandle getAssess(Context context
            , String userId, String assessId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            params.put("assess_id", assessId);
            String url = ApiConfig.baseUrl + "mob/getAssess.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The hwkType argument is sent as homework_type, not the hwk_type key the other homework calls
     * use.
     */
    public static RequestHandle getStuExerAnswer(Context context
            , String exsId, String logId, int hwkType, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("exs_id", exsId);
            params.put("log_id", logId);
            params.put("homework_type",hwkType);
            String url = ApiConfig.baseUrl + "mob/getStuExerAnswer.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Saves a homework result. A missing or zero time is replaced with the minutes elapsed since
     * AppConfig.startTime.
     */
    public static RequestHandle saveHomeWorkRecord(Context context
            , String userId, String hwkAchieveItemId, Integer right
            , Integer wrong, Integer sourceAttr3, String writeContent
            , String answer, JsonResponseHandler handler) {
        try {
            // The null test comes first so that the 0 == comparison never unboxes a null Integer.
            if (null == sourceAttr3 || 0 == sourceAttr3) {
                long timeStampSec = new Date().getTime();
                // Elapsed milliseconds are divided by 1000 as a float and then by 60, and the
                // result is rounded up: 125,000 ms gives 2.08, so the value is 3 minutes. Any
                // positive elapsed time gives at least 1.
                timeStampSec = (int) (Math.ceil((timeStampSec - AppConfig.startTime.getTime()) / 1000.f / 60)); //分钟数
                sourceAttr3 = (int) timeStampSec;
                LogUtils.e("saveHomeWorkRecored  cutTime: " + (int) timeStampSec);
            }

            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            params.put("itm_id", hwkAchieveItemId);
            params.put("attr_1", right);
            params.put("attr_2", wrong);
            params.put("attr_3", sourceAttr3);
            params.put("write_content", writeContent);
            params.put("answer", answer);
            // The right and wrong counts are sent twice, as attr_1 and attr_2 and again as right
            // and error.
            params.put("right", right);
            params.put("error", wrong);
            String url = ApiConfig.baseUrl + "mob/saveHomeWorkRecored.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id, assess_type, assess_name and a numeric page to getAssessList.ctl.
     */
    public static RequestHandle getAssessList(Context context
            , String userId, String assessType, String assessName
            , int currentPage, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            params.put("assess_type", assessType);
            params.put("assess_name", assessName);
            params.put("page", currentPage);
            String url = ApiConfig.baseUrl + "mob/getAssessList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getSysInfo.ctl.
     */
    public static RequestHandle getSysInfo(Context context
            , String userId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            String url = ApiConfig.baseUrl + "mob/getSysInfo.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to savePlayWordCard.ctl.
     */
    public static RequestHandle savePlayWordCard(Context context
            , String userId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            String url = ApiConfig.baseUrl + "mob/savePlayWordCard.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stuId argument is sent as usr_id next to assess_id.
     */
    public static RequestHandle getAssessScoreList(Context context, String stuId
            , String assessId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", stuId);
            params.put("assess_id", assessId);
            String url = ApiConfig.baseUrl + "mob/getAssessScoreList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stuId argument is sent as usr_id.
     */
    public static RequestHandle getAllStuClass(Context context
            , String stuId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", stuId);
            String url = ApiConfig.baseUrl + "mob/getAllStuClass.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The work_str argument is sent under list as one string, so any list structure must already
     * be serialized by the caller.
     */
    public static RequestHandle saveRcdWordCard(Context context
            , String stuId, String work_str, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", stuId);
            params.put("list", work_str);
            String url = ApiConfig.baseUrl + "mob/saveRcdWordCard.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts the stuId argument as usr_id to getAssessmentList.ctl.
     */
    public static RequestHandle getAssessmentList(Context context
            , String stuId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", stuId);
            String url = ApiConfig.baseUrl + "mob/getAssessmentList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getTchAllClassList.ctl.
     */
    public static RequestHandle getTchAllClassList(Context context
            , String userId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", userId);
            String url = ApiConfig.baseUrl + "mob/getTchAllClassList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves a reading result with the same time fallback as saveHomeWorkRecord, and the same
     * double sending of the right and wrong counts.
     */
    public static RequestHandle saveReadRecord(Context context
            , String rcsType
            , String rcsOrgId
            , String hwkAchieveItemType
            , String hwkAchieveItemId
            , String userId, Integer rightDegree
            , Integer wrongDegree, Integer readTimeInMin
            , JsonResponseHandler handler) {
        try {
            // A null or zero readTimeInMin becomes the rounded-up minutes since
            // AppConfig.startTime, so 30,000 ms elapsed gives 1 minute.
            if (null == readTimeInMin || 0 == readTimeInMin) {
                long timeStampSec = new Date().getTime();
                timeStampSec = (int) (Math.ceil((timeStampSec - AppConfig.startTime.getTime()) / 1000.f / 60)); //分钟数
                readTimeInMin = (int) timeStampSec;
                LogUtils.e("saveReadRecored  cutTime: " + (int) timeStampSec);
            }
            JSONObject params = new JSONObject();
            params.put("data_type", rcsType);
            params.put("data_id", rcsOrgId);
            params.put("data_itm_type", hwkAchieveItemType);
            params.put("data_itm_id", hwkAchieveItemId);
            params.put("usr_id", userId);
            params.put("attr_1", rightDegree);
            params.put("attr_2", wrongDegree);
            params.put("attr_3", readTimeInMin);
            params.put("right", rightDegree);
            params.put("error", wrongDegree);
            String url = ApiConfig.baseUrl + "mob/saveReadRecored.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id alone to getBasicSkillsBookLabel.ctl through postEncrypted.
     */
    public static RequestHandle getBasicSkillsBookLabel(Context context
            , String stuId, String label, boolean isREC
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", stuId);
            String url;
            if(!isREC)
                url = ApiConfig.baseUrl + "mob/getBasicSkillsBookLabel.ctl";
            else
                url = ApiConfig.baseUrl + "mob/getBasicSkillsBookLabel.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The clstype argument is sent under type.
     */
    public static RequestHandle getTchAllQunList(Context context
            , String stuId, String clstype, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", stuId);
            params.put("type", clstype);
            String url = ApiConfig.baseUrl + "mob/getTchAllQunList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Completes a registration through postJson: usr_mobile, usr_password, and the code under
     * verifyCode.
     */
    public static RequestHandle saveRegisterVerify(Context context
            , String usrMobile, String password, String code
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_mobile", usrMobile);
            params.put("usr_password", password);
            params.put("verifyCode", code);
            String url = ApiConfig.baseUrl + "mob/saveRegisterVerify.ctl";
            return HttpClientHelper.postJson(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts usr_id, book_label and book_name to getBasicSkillsBookList.ctl.
     */
    public static RequestHandle getBasicSkillsBookList(Context context
            , String stuId, String label, String bookName,boolean isREC
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", stuId);
            params.put("book_label", label);
            params.put("book_name", bookName);
            String url;
            if(!isREC)
                url = ApiConfig.baseUrl + "mob/getBasicSkillsBookList.ctl";
            else
                url = ApiConfig.baseUrl + "mob/getBasicSkillsBookList.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The classId argument is sent as qun_id.
     */
    public static RequestHandle getAllStuOfAClass(Context context
            , String stuId, String classId, JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", stuId);
            params.put("qun_id", classId);
            String url = ApiConfig.baseUrl + "mob/getAllStuOfAClass.ctl";
            return HttpClientHelper.postEncrypted(context, url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shares a post with up to four images; the five text fields go into JSON, and the images
     * become the parts img_1 to img_4.
     */
    public static RequestHandle saveSharePlat(Context context
            , String usrId, String clsId, String stuId
            , String itmId, String content, File fileList
            , File fileList_1, File fileList_2, File fileList_3
            , JsonResponseHandler handler) {
        try {
            JSONObject params = new JSONObject();
            params.put("usr_id", usrId);
            params.put("cls_id", clsId);
            params.put("stu_id", stuId);
            params.put("itm_id", itmId);
            params.put("content", content);

            RequestParams requestParams = new RequestParams();
            // Each image is added in its own try, so a null or missing file drops only that part,
            // and the post is still sent with the remaining images.
            try {
                requestParams.put("img_1", fileList);
            } catch (FileNotFoundException e) {
                LogUtils.e("saveSharePlat  文件上传未找到1");
                e.printStackTrace();
            }
            try {
                requestParams.put("img_2", fileList_1);
            } catch (FileNotFoundException e) {
                LogUtils.e("saveSharePlat  文件上传未找到2");
                e.printStackTrace();
            }
            try {
                requestParams.put("img_3", fileList_2);
            } catch (FileNotFoundException e) {
                LogUtils.e("saveSharePlat  文件上传未找到3");
                e.printStackTrace();
            }
            try {
                requestParams.put("img_4", fileList_3);
            } catch (FileNotFoundException e) {
                LogUtils.e("saveSharePlat  文件上传未找到4");
                e.printStackTrace();
            }
            String url = ApiConfig.baseUrl + "mob/saveSharePlat.ctl";
            return HttpClientHelper.postWithHandler(context, url, params, requestParams
                    , handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}

/*
 * Marks the server's notices as read by matching their ntc_id against the notice list stored as
 * JSON in UserPrefs' system message, then can keep only the unread ones. toNoticeList does the
 * join and filterNotices runs it before keeping readState 0. The Notice objects passed in are
 * changed in place, so the caller's own list shows the new readState too.
 */
package adapter;

import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Notice;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;

import app.config.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the system notices from the server with the read states kept in UserPrefs (systemMsg).
 */
public class NoticeMapper {

    /**
     * The server's notices, each marked read when the stored list has it as read. Null stays null.
     */
    public static List<Notice> toNoticeList(List<Notice> sysInfoList) {
        if (sysInfoList == null) {
            return null;
        }
        List<Notice> stored = null;
        String sysinfo = UserPrefs.getInstance().getSystemMsg();
        // A stored string of two characters or fewer, such as "[]", can hold no notice, so it is
        // not parsed and nothing gets marked.
        if (sysinfo != null && sysinfo.length() > 2) {
            stored = JsonUtils.objectFromJsonArray(sysinfo, Notice.class);
        }
        List<Notice> notices = new ArrayList<Notice>();
        for (Notice notice : sysInfoList) {
            if (stored != null) {
                for (Notice old : stored) {
                    // Read state only moves from unread to read here. A stored notice that is
                    // still unread leaves the server's value as it was.
                    if (old.ntc_id == notice.ntc_id && old.readState == 1) {
                        notice.readState = 1;
                    }
                }
            }
            notices.add(notice);
        }
        return notices;
    }

    /**
     * The notices still unread, for the notices dialog of the home screen.
     */
    public static List<Notice> filterNotices(List<Notice> sysInfoList) {
        List<Notice> notices = toNoticeList(sysInfoList);
        if (notices == null) {
            return null;
        }
        List<Notice> unread = new ArrayList<Notice>();
        for (Notice notice : notices) {
            if (notice.readState == 0) {
                unread.add(notice);
            }
        }
        return unread;
    }
}

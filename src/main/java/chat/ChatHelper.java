/*
 * Keeps chat contacts as ApplyItem rows in the local xUtils database, matched on usr_id, and signs
 * the app's user in to the Hyphenate client. Class groups are stored like users with isGroup set,
 * under their group id or, without one, their class id. currentGroup is shared static state:
 * refreshContacts sets it before caching the teacher, because cacheUserInfo copies its class id
 * and name onto teacher rows. Ids are lower-cased on the way in and findChatUser matches exactly,
 * so lookups must use lower case too.
 */
package chat;

import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.FaceListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupApplyData.ApplyItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GroupApplyData.GroupInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.UserListItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.config.UserPrefs;
import db.DbManager;

/**
 * Chat contacts kept in the local database (users, teachers and class groups, by lower-case id),
 * and the chat session of the signed-in user.
 */
public class ChatHelper {
    /**
     * Last group given to setGroup or refreshContacts. It is null until then, and teachers cached
     * meanwhile get no class fields.
     */
    private static ClassInfo currentGroup;

    public static void setGroup(ClassInfo group) {
        currentGroup = group;
    }

    public static void saveGroup(ClassInfo group) {
        // A group without a class id is skipped, because the class id is the fallback key.
        if (group == null || group.getCls_id() == null) {
            return;
        }
        ApplyItem item = new ApplyItem();
        // Key example: group_id "GRP7" gives usr_id "grp7"; with no group_id, cls_id "C12" gives
        // "c12".
        item.setUsr_id((group.getGroup_id() != null ? group.getGroup_id() : group.getCls_id()).toLowerCase());
        item.setUsr_name(group.getCls_name());
        item.setUsr_faceicon(group.getCls_icon());
        item.setCls_id(group.getCls_id());
        item.setCls_name(group.getCls_name());
        item.setCls_stucot(group.getCls_stucot());
        item.setGroup_number(group.getGroup_number());
        item.setGroup_id(group.getGroup_id());
        item.isGroup = true;
        saveApplyItem(item);
    }

    /**
     * Same mapping as the ClassInfo overload, read from the public fields of a GroupInfo.
     */
    public static void saveGroup(GroupInfo group) {
        if (group == null || group.cls_id == null) {
            return;
        }
        ApplyItem item = new ApplyItem();
        item.setUsr_id((group.group_id != null ? group.group_id : group.cls_id).toLowerCase());
        item.setUsr_name(group.cls_name);
        item.setUsr_faceicon(group.cls_icon);
        item.setCls_id(group.cls_id);
        item.setCls_name(group.cls_name);
        item.setCls_stucot(group.cls_stucot);
        item.setGroup_number(group.group_number);
        item.setGroup_id(group.group_id);
        item.isGroup = true;
        saveApplyItem(item);
    }

    public static void saveApplyItem(ApplyItem item) {
        try {
            // The table is created on demand, so the first save works on a fresh database.
            DbManager.getDb().createTableIfNotExist(ApplyItem.class);
            DbManager.getDb().saveOrUpdate(item);
        } catch (DbException e) {
            // Errors are only logged, so callers never learn that a save failed.
            LogUtils.e("ChatHelper saveApplyItem " + e.getMessage());
        }
    }

    public static ApplyItem findChatUser(String userId) throws DbException {
        // Creating the table first makes a lookup on a fresh database return null instead of
        // failing.
        DbManager.getDb().createTableIfNotExist(ApplyItem.class);
        // Exact match on usr_id that returns the first row or null; a mixed-case id finds nothing
        // when rows were stored lower-cased.
        return DbManager.getDb().findFirst(Selector.from(ApplyItem.class).where("usr_id", "=", userId));
    }

    /**
     * Keeps a user's name and face for the chat list; isTeacher marks the teacher of the group.
     */
    public static void cacheUserInfo(String userId, String userName, String faceIcon, boolean isTeacher) {
        ApplyItem item = null;
        try {
            // A database error here is logged and treated as not found, so a new row is built.
            item = findChatUser(userId);
        } catch (DbException e) {
            LogUtils.e("ChatHelper cacheUserInfo " + e.getMessage());
        }
        if (item == null) {
            item = new ApplyItem();
            // A new row gets the id exactly as passed; updateUser lower-cases it first, and other
            // callers must do so themselves.
            item.setUsr_id(userId);
        }
        item.setUsr_name(userName);
        item.setUsr_faceicon(faceIcon);
        // Teachers take the class of currentGroup, so setGroup must run before this call to tie
        // them to the right class.
        if (isTeacher && currentGroup != null) {
            item.setCls_id(currentGroup.getCls_id());
            item.setCls_name(currentGroup.getCls_name());
        }
        saveApplyItem(item);
    }

    public static void updateUser(String userId, String userName, String faceIcon, boolean isTeacher) {
        if (userId != null) {
            // Null ids are ignored; others are lower-cased to match the stored keys.
            cacheUserInfo(userId.toLowerCase(), userName, faceIcon, isTeacher);
        }
    }

    /**
     * The students of the face list become known chat users (their names show in the chat).
     */
    public static void updateFaceList(FaceListResponse response) throws DbException {
        if (response == null || response.getFaceList() == null) {
            return;
        }
        // Unlike the other methods, database errors here reach the caller, and students are saved
        // to the UserListItem table, not ApplyItem.
        DbManager.getDb().createTableIfNotExist(UserListItem.class);
        for (FaceListResponse.FaceRecord record : response.getFaceList()) {
            // Records without a student list are skipped; the rest are saved one student at a
            // time.
            if (record.getStuList() != null) {
                for (UserListItem user : record.getStuList()) {
                    DbManager.getDb().saveOrUpdate(user);
                }
            }
        }
    }

    /**
     * Signs the app's user in to the chat service (unless signed in already) and opens the
     * conversation with the group's teacher, if a group is given.
     */
    public static void refreshSession(ClassInfo group) {
        String userId = UserPrefs.getInstance().getUsrId();
        // Same check as in ChatFragment: sign in with the lower-cased app id only when the chat
        // client's current user differs.
        if (userId != null && !userId.toLowerCase().equals(EMClient.getInstance().getCurrentUser())) {
            EMClient.getInstance().login(userId.toLowerCase(), "");
        }
        if (group != null && group.getUsr_id() != null) {
            // Fetches the teacher's conversation by the lower-cased usr_id; the returned object is
            // not kept.
            EMClient.getInstance().chatManager().getConversation(group.getUsr_id().toLowerCase(), true);
        }
    }

    /**
     * The group and its teacher become chat contacts.
     */
    public static void refreshContacts(ClassInfo group) {
        if (group == null) {
            return;
        }
        // Order matters: setGroup runs first so that cacheUserInfo below copies this group's class
        // onto the teacher row.
        setGroup(group);
        saveGroup(group);
        if (group.getUsr_id() != null) {
            cacheUserInfo(group.getUsr_id().toLowerCase(), group.getUsr_name(), group.getUsr_faceicon(), true);
        }
    }
}

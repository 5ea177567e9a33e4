/*
 * These are the asynchronous group requests, each keyed by user id; none returns a value, and
 * every result arrives later through the GroupActionCallback passed in.
 */
package mvp;

/**
 * Group requests; each reports through the callback.
 */
public interface GroupRepository {
    void loadGroupStatus(String userId, GroupActionCallback callback);

    void loadGroup(String userId, String groupId, GroupActionCallback callback);

    void cancleOrder(String userId, String ordId, GroupActionCallback callback);

    void applyGroup(String userId, String groupId, GroupActionCallback callback);
}

// The stand-in server's registration table: each part's endpoints, one line a part.
package stubserver;

public final class Routes {
    private Routes() {
    }

    static void register(StubServer s) {
        StartEndpoints.register(s);
        LibraryEndpoints.register(s);
        LoginEndpoints.register(s);
        HomeEndpoints.register(s);
        WordCardEndpoints.register(s);
        GroupsEndpoints.register(s);
        HomeworkEndpoints.register(s);
        AssessmentEndpoints.register(s);
        ReadEndpoints.register(s);
        s.onFile("rsc/", (path, store) -> store.upload(path));
    }
}

/*
 * Builds every server address once, when the class loads, from a single root. The root comes from
 * the "raz.server" system property or the server_root string resource, and it always ends in "/".
 * Many constants share the same value under different names. They fall into groups: the API base,
 * uploaded files under rsc/, static pictures under static/, zip object keys under zip/, and H5
 * pages under h5/.
 */
package app.config;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;

/**
 * Server addresses. Every one derives from a single setting, the server root: the system
 * property "raz.server" when set, else the string resource server_root.
 */
public class ApiConfig {
    /**
     * Static fields are set in the order they are written, so serverRoot must stay first. A
     * constant moved above it would be built from null.
     */
    public static final String serverRoot = root();

    private static String root() {
        // The system property wins over the resource, so the root can be changed without changing
        // resources.
        String root = System.getProperty("raz.server");
        if (root == null) {
            // When the property is unset, this needs RazApplication.getInstance() to return the
            // running application, so the class must not load before the application exists.
            root = RazApplication.getInstance().getString(R.string.server_root);
        }
        // A slash is added when missing so that every path below can be appended directly. "a/b"
        // and "a/b/" both give "a/b/".
        return root.endsWith("/") ? root : root + "/";
    }

    // API calls: baseUrl + "mob/xxx.ctl"
    public static final String baseUrl = serverRoot;
    public static final String serverUrl = serverRoot;
    public static final String wordUrl = serverRoot;
    public static final String resourceServerUrl = serverRoot;
    /**
     * The root without its trailing slash, so "a/b/" becomes "a/b".
     */
    public static final String apiBaseUrl = serverRoot.substring(0, serverRoot.length() - 1);
    public static final String cachePath = apiBaseUrl;
    public static final String localRootPath = apiBaseUrl;

    // uploaded and library files: images, audio, video
    public static final String imageBaseUrl = serverRoot + "rsc/";
    public static final String IMAGE_URL = imageBaseUrl;
    public static final String apiBaseImage = imageBaseUrl;
    public static final String customImageBaseUrl = imageBaseUrl;
    public static final String avatarBaseUrl = imageBaseUrl;
    public static final String resourceUrl = imageBaseUrl;
    public static final String rscBaseUrl = imageBaseUrl;

    // the app's own static pictures
    public static final String staticBaseUrl = serverRoot + "static/";
    public static final String resourceBaseUrl = staticBaseUrl;
    public static final String staticUrl = staticBaseUrl;
    public static final String classIconBaseUrl = staticBaseUrl + "class/";

    // book and resource zips: object keys below the server root (the download dialogs fetch them
    // from the object store, else from wordCards + key)
    public static final String wordCards = serverRoot;
    /**
     * A relative key, not a URL. The full download address is wordCards followed by this key, that
     * is, the server root followed by "zip/".
     */
    public static final String ossBookDir = "zip/";
    public static final String zipBaseUrl = ossBookDir;
    public static final String zipUrlBase = ossBookDir;
    public static final String rscUrl = ossBookDir;
    public static final String rscUrlBase = ossBookDir;
    public static final String RSC_ZIP_BASE_URL = ossBookDir;
    public static final String TCH_ZIP_BASE_URL = ossBookDir;
    public static final String EBOOK_BASE_DOWNLOAD_URL = ossBookDir;
    public static final String EBOOKTEC_BASE_DOWNLOAD_URL = ossBookDir;
    public static final String ebookTchUrlBase = ossBookDir;

    // H5 pages, each followed by its query
    public static final String h5Url = serverRoot;
    /**
     * Kept private; only the page URLs built from it are exposed.
     */
    private static final String h5Pages = serverRoot + "h5/";
    /**
     * Each page URL ends in "?", so callers append only the query string, such as "name=value".
     */
    public static final String webViewBaseUrl = h5Pages + "ad.html?";
    public static final String mainStateUrl = h5Pages + "state.html?";
    public static final String dongTaiUrl = h5Pages + "news.html?";
    public static final String hotUrl = h5Pages + "hot.html?";
    public static final String petUrl = h5Pages + "pet.html?";
    public static final String rankUrl = h5Pages + "rank.html?";
    public static final String rankPageUrl = h5Pages + "rank.html?";
    public static final String rankingUrl = h5Pages + "ranking.html?";
    public static final String assessmentUrl = h5Pages + "assessment.html?";
    public static final String assessmentLookUrl = h5Pages + "assessmentLook.html?";
    public static final String assessmentReportUrl = h5Pages + "assessmentReport.html?";
    public static final String serviceQuestionUrl = h5Pages + "question.html?";
    public static final String userMsgUrl = h5Pages + "userMsg.html?";
    public static final String studentUserMsgUrl = h5Pages + "stuUserMsg.html?";
    // share pages
    public static final String shareCustomAudioUrl = h5Pages + "shareCustomAudio.html";
    public static final String shareCustomSongUrl = h5Pages + "shareCustomSong.html";
    public static final String shareEbookSongUrl = h5Pages + "shareEbookSong.html";
    public static final String shareEbookAudioUrl = h5Pages + "shareEbookAudio.html";
    public static final String shareStaticSongUrl = h5Pages + "shareStaticSong.html";
    public static final String shareStaticUrl = h5Pages + "shareStatic.html";
}

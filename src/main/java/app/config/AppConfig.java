/*
 * Holds process-wide mutable state as public static fields, shared across screens, plus fixed
 * storage paths under the app's internal files directory. Its static initializer runs once, on
 * first use of the class, and reads package info and UserPrefs to fill appName, appVersion,
 * deviceModel and deviceCode. When no device UUID is stored it creates a random one and persists
 * it. When no screen scale is stored it measures the display, puts the longer side first, derives
 * a scale from the shorter side, and stores width, height and scale in UserPrefs. UserPrefs in
 * turn reads appVersion to build its per-version notice key.
 */
package app.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordTranslation;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ClassInfo3;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ItemInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.TranslateResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.VersionInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AppConfig {
    public static int cardRecoFlag;

    public static final Boolean trueFlag = true;

    public static boolean defaultOn = true;
    public static boolean skipPermissionExplain = false;

    // speech-recognition level settings from the user profile (reco_setting), set by MainUiActivity
    public static String recoBlibAz, recoBlibStep, recoBhwkAz, recoBhwkStep, recoClibAz, recoClibStep;
    // id of the mission item being done (set by Dialog_IntroductionMain, sent by saveUserMission)
    public static String missionId;
    // true while the guest trial (freeExperienceActivity) runs: RazApi calls the NoLogin endpoints
    public static boolean appInForeground = false;

    /**
     * The path constants are computed during class initialization, so RazApplication.getInstance()
     * must already return the running application when AppConfig is first touched. rootDir has no
     * trailing slash, which is why each child adds a leading one. Every subdirectory constant ends
     * in "/", so callers can append a file name directly.
     */
    public static final String rootDir = RazApplication.getInstance().getFilesDir().getAbsolutePath() + "/razkids";
    public static final String coversDir = rootDir + "/covers/";
    public static final String zipDir = rootDir + "/zip/";
    public static final String ziptecDir = rootDir + "/ziptec/";
    public static final String zipRscDir = rootDir + "/zip/rsc/";
    public static final String ebookDir = rootDir + "/ebook/";
    public static final String musicDir = rootDir + "/music/";
    public static final String moerduoMusicDir = rootDir + "/moerduo/music/";
    public static final String moerduoBookDir = rootDir + "/moerduo/book/";
    public static final String classPicDir = rootDir + "/pic/class/";
    public static final String stuPicDir = rootDir + "/pic/stu/";
    public static final String tecPicDir = rootDir + "/pic/tec/";
    /**
     * tempDir sits beside razkids rather than inside it. It is built with File.separator and also
     * ends with a separator.
     */
    public static final String tempDir = RazApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "temp" + File.separator;
    public static final String chatTmpDir = rootDir + "/pic/chattmp/";
    public static final String medalPicDir = rootDir + "/pic/medal/";
    public static final String placeholderImage = rootDir + "/pic/img/";
    public static final String cardsDir = rootDir + "/cards/";
    public static final String phonicsDir = rootDir + "/phonics/";
    public static final String cslogDir = rootDir + "/cslog/";


    public static String textValue;
    public static String labelValue;
    public static String pathValue;
    public static String codeValue;
    public static String noteValue;
    /**
     * Starts as an empty object rather than null, so readers can use it before any response has
     * been assigned.
     */
    public static VersionInfo versionInfo = new VersionInfo();
    public static String tagValue;
    public static String descValue;

    public static boolean mobileDataDownloadAllowed = false;

    public static boolean showLogoFade = true;

    public static boolean needsProfileSetup = false;

    /**
     * Captured when the class initializes, so it reflects the first access to AppConfig rather
     * than process start.
     */
    public static Date startTime = new Date();
    public static List<ItemInfo> itemList = new ArrayList<ItemInfo>();
    public static String hwkClassId = null;
    public static List<ClassInfo3> hwkClassList = new ArrayList<ClassInfo3>();
    public static String hwkStartDate = null;
    public static String hwkEndDate = null;
    public static String hwkName = null;
    public static boolean pauseFlag = false;
    public static float maxShownDistanceMeters = 5000.0f;
    public static boolean suspendFlag = false;
    public static int missionType = 0;
    public static int missionStep = 0;
    public static int missionGold = 0;
    /**
     * These caches live for the whole process. Nothing in this class removes entries, so they keep
     * growing until a caller clears them or the process ends.
     */
    public static HashMap<String, TranslateResponse> pageTranslationCache = new HashMap<String, TranslateResponse>();
    public static HashMap<String, WordTranslation> wordTranslationCache = new HashMap<String, WordTranslation>();

    /**
     * Filled by the static initializer below. They stay null if the package lookup fails.
     */
    public static String appName;
    public static String appVersion;
    public static String deviceModel;
    public static String deviceCode;

    static {
        // Everything from the package lookup onward is in one try block. A NameNotFoundException
        // therefore leaves deviceModel, deviceCode and needsProfileSetup at their defaults, not
        // only the name and version.
        try {
            PackageInfo packageInfo = RazApplication.getApplicationInstance().getPackageManager().getPackageInfo(RazApplication.getApplicationInstance().getPackageName(),0);
            appName = packageInfo.applicationInfo.loadLabel(RazApplication.getApplicationInstance().getPackageManager()).toString();
            appVersion = packageInfo.versionName;
            // Consent is read only here, during class initialization. A later setPermissionAgree
            // changes deviceModel only after the process restarts. Example: model M on release R
            // gives "M_ANDR".
            if ("agree".equals(UserPrefs.getInstance().getPermission())) {
                deviceModel = Build.MODEL + "_AND" + Build.VERSION.RELEASE;
            } else {
                deviceModel = "android";
            }
            // The uuid lives in the razdefault file, which clearUserPrefs never empties. The
            // device code therefore stays stable across account clears and is generated only while
            // none is stored.
            String devcodeN = UserPrefs.getInstance().getUuid();
            if ("".equals(devcodeN) || devcodeN == null || "" == devcodeN) {
                devcodeN = UUID.randomUUID().toString();
                UserPrefs.getInstance().setUuid(devcodeN);

                LogUtils.e("devcodeN  " + devcodeN);
            }
            deviceCode = devcodeN;
            // An empty stored user id marks a profile that still needs setup. This flag is only
            // ever set to true here and never reset by this class.
            if (commonUtils.isEmpty(UserPrefs.getInstance().getUsrId())) {
                needsProfileSetup = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed, and the screen measurement below still runs.
            e.printStackTrace();
        }


        // 0 is getScale's missing-value default. Measurement therefore happens only until a
        // nonzero scale has been stored, normally once per install.
        if (UserPrefs.getInstance().getScale() == 0) {
            DisplayMetrics dm = RazApplication.getApplicationInstance().getApplicationContext().getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            float scaling;
            // keep the longer side in screenWidth and the shorter one in screenHeight
            if (screenWidth < screenHeight) {
                // Swapping makes the result independent of the orientation at launch, so a
                // portrait start stores the same values as a landscape one.
                int t = screenWidth;
                screenWidth = screenHeight;
                screenHeight = t;
            }
            // Guards the division against a zero shorter side. Otherwise, 1920x1080 in either
            // orientation gives 1080/1080 = 1.0, and 1280x720 gives 720/1080 ≈ 0.667.
            if (screenHeight == 0) {
                scaling = 1;
            } else {
                scaling = screenHeight / 1080f;
            }
            // The stored width is always the longer side and the stored height the shorter one.
            int widthpx = screenWidth;
            UserPrefs.getInstance().setWidth(widthpx);
            int heightpx = screenHeight;
            UserPrefs.getInstance().setHeight(heightpx);
            UserPrefs.getInstance().setScale(scaling);
            LogUtils.e("screenWidth  " + widthpx);
            LogUtils.e("screenHeight  " + heightpx);
            LogUtils.e("scaling  " + scaling);

        }


        // These lines are logged on every initialization, even when measurement was skipped.
        LogUtils.e("appName  " + appName);
        LogUtils.e("appVersion  " + appVersion);
        LogUtils.e("devcode  " + deviceCode);
    }
}

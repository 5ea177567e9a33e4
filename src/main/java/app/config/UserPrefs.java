/*
 * Wraps two Android SharedPreferences files behind typed getters and setters. razdefault holds
 * device-wide values such as permission consent, the device UUID, screen metrics and most guide
 * flags. razuser holds account data such as user, class, organisation and course values. Each
 * accessor looks the file up by name, and every setter commits synchronously, so a value is on
 * disk when its setter returns and any later getter sees it. clearUserPrefs empties only razuser,
 * so device-wide values survive it. AppConfig reads this class while it initializes, and the
 * notice flag reads AppConfig.appVersion back.
 */
package app.config;

import android.content.SharedPreferences;

import com.obdetia.americanread.android.architecture.newrazapp.common.application.RazApplication;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserPrefs {
	/**
	 * The only field. All real state lives in the preference files, so the instance carries
	 * nothing but access to them.
	 */
	private static UserPrefs instance;

	/**
	 * Created lazily without synchronization. The object holds no state of its own, so any
	 * instance reads and writes the same two files.
	 */
	public static UserPrefs getInstance() {
		if (null == instance) {
			instance = new UserPrefs();
		}
		return instance;
	}


	/**
	 * Stores today's date in yyyy/MM/dd form with a _0 or _1 suffix under IsFirstInHot. Only a _1
	 * entry dated today makes isFirstInHotToday return false.
	 */
	public void setFirstInHotToday(boolean isOver) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String time = sdf.format(date);
		String str;
		if (!isOver) {
			str = time + "_0";
		} else {
			str = time + "_1";
		}
		// commit writes synchronously on the calling thread. Its boolean result is ignored here,
		// as in every setter of this class.
		userPrefs().edit().putString("IsFirstInHot", str).commit();
	}


	public void saveDefaultPref(String key, String value) {
		// Nothing is written when commonUtils.isEmpty rejects the key or the value. Passing an
		// empty value therefore leaves any stored entry unchanged instead of blanking it.
		if (commonUtils.isEmpty(key) || commonUtils.isEmpty(value)) return;
		SharedPreferences prefs = defaultPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Removes every razuser entry: user id, class and course ids, and the first-time flags kept
	 * there. razdefault entries such as uuid, permission and most guide flags are untouched.
	 */
	public void clearUserPrefs() {
		SharedPreferences.Editor editor = userEditor();
		editor.clear();
		editor.commit();
	}

	// false only when today's entry was stored with the "_1" suffix
	public boolean isFirstInHotToday() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// Formatted exactly as in setFirstInHotToday, so the date part can be compared as a plain
		// string.
		String time = sdf.format(date);
		String str = userPrefs().getString("IsFirstInHot", "");
		// With nothing stored, the default "" has no underscore, so the method returns true. The
		// date uses slashes, never underscores, so a value written by setFirstInHotToday splits
		// into exactly the date and the flag. An entry from an earlier day no longer matches, so
		// the result turns true again without any reset.
		if (str.contains("_")) {
			String[] parts = str.split("_");
			if (time.equals(parts[0]) && "1".equals(parts[1])) {
				return false;
			}
		}
		return true;
	}

	private SharedPreferences defaultPrefs() {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		return RazApplication.getApplicationInstance().getSharedPreferences("razdefault", 0);
	}

	private SharedPreferences userPrefs() {
		// Account-scoped file. Everything read or written through it is erased by clearUserPrefs.
		return RazApplication.getApplicationInstance().getSharedPreferences("razuser", 0);
	}

	private SharedPreferences.Editor userEditor() {
		return userPrefs().edit();
	}


	public boolean isFirstInChat() {
		// Defaults to true. A user with no stored flag, including one after clearUserPrefs, counts
		// as entering chat for the first time until setFirstInChat(false) is stored.
		return userPrefs().getBoolean("IsFirstInChat", true);
	}


	public String getKeyTime() {
		return userPrefs().getString("keyTime", "");
	}

	/*游客宝箱列表*/
	public void setGuestChestList(String list) {
		// Kept in razdefault rather than razuser, so the list survives clearUserPrefs.
		defaultPrefs().edit().putString("guestChestList", list).commit();
	}

	public void setUsrExpireDate(String dt) {
		userPrefs().edit().putString("usr_expiredate", dt).commit();
	}


	public int getJoinGroupFlag() {
		return userPrefs().getInt("isJoinGroup", 0);
	}

	public String getUsrMobile() {
		return userPrefs().getString("usr_mobile", "");
	}

	public void setH5ComEbookPlaySpeed(int time) {
		userPrefs().edit().putInt("h5ComEbookPlaySpeed", time).commit();
	}

	public void setUsrFaceIcon(String icon) {
		userPrefs().edit().putString("usr_faceicon", icon).commit();
	}

	public int getOldGameFlag() {
		return userPrefs().getInt("isoldgame_flg", 0);
	}


	public String getUsrName() {
		return userPrefs().getString("usr_name", "");
	}


	public void setIfFlipOverAuto(boolean ifOver) {
		userPrefs().edit().putBoolean("ifFilpOverAuto", ifOver).commit();
	}

	public void setUsrGold(Long value) {
		// The Long is unboxed for putLong, so value must not be null. getUsrGold returns 0 when
		// nothing is stored.
		userPrefs().edit().putLong("usr_gold", value).commit();
	}


	public boolean isLibGuide01Done() {
		// The library guide flags live in razdefault. Once marked done, they stay done after
		// clearUserPrefs and apply to every account on the device.
		return defaultPrefs().getBoolean("libGuide01", false);
	}


	public String getUsrPassword() {
		return userPrefs().getString("usr_password", "");
	}


	public void setIfTodayHotOver(boolean over) {
		userPrefs().edit().putBoolean("ifTodayHotOver", over).commit();
	}

	public void setUsrGoldRanking(Integer ranking) {
		// Integer arguments like this one are unboxed for putInt, so they must not be null.
		userPrefs().edit().putInt("usr_goldRanking", ranking).commit();
	}


	public boolean isLibGuide02Done() {
		return (defaultPrefs().getBoolean("libGuide02", false));
	}

	public boolean isUsrQunQuestionary() {
		return userPrefs().getBoolean("ifUsrQunQuestionary", false);
	}

	public void setFirstInChat(boolean first) {
		userPrefs().edit().putBoolean("IsFirstInChat", first).commit();
	}

	public void setUsrHomework(Integer homework) {
		userPrefs().edit().putInt("usr_homework", homework).commit();
	}


	public boolean isLibGuide03Done() {
		return (defaultPrefs().getBoolean("libGuide03", false));
	}

	public String getUsrRazLevel() {
		return userPrefs().getString("usr_razLevel", "");
	}


	public void setJoinGroupFlag(int isJoinGroup) {
		userPrefs().edit().putInt("isJoinGroup", isJoinGroup).commit();
	}

	public void setUsrId(String Id) {
		userPrefs().edit().putString("usr_id", Id).commit();
	}


	public boolean isMainCGroupQuestionary() {
		return userPrefs().getBoolean("mainCGroupQuestionary", false);
	}


	public String getUsrRazLevelEnd() {
		return userPrefs().getString("usr_razLevel_end", "");
	}

	public void setOldGameFlag(int flg) {
		userPrefs().edit().putInt("isoldgame_flg", flg).commit();
	}

	public void setUsrInfoFlg(int flg) {
		userPrefs().edit().putInt("usr_infoflg", flg).commit();
	}

	public boolean isMainCGroupTest() {
		return userPrefs().getBoolean("mainCGroupTest", false);
	}


	public String getUsrRazLevelStart() {
		return userPrefs().getString("usr_razLevel_start", "");
	}


	public void markLibGuide01Done() {
		defaultPrefs().edit().putBoolean("libGuide01", true).commit();
	}

	public void setKeyTime(String str) {
		userPrefs().edit().putString("keyTime", str).commit();
	}


	public boolean isMainGuide02Done() {
		return defaultPrefs().getBoolean("mainGuide02", false);
	}


	public String getUsrRole() {
		return userPrefs().getString("usr_role", "");
	}


	public void markLibGuide02Done() {
		defaultPrefs().edit().putBoolean("libGuide02", true).commit();
	}

	public void setUsrMobile(String mobile) {
		userPrefs().edit().putString("usr_mobile", mobile).commit();
	}


	public boolean isMainUiGuide02Done() {
		// Unlike the library and course guide flags, this one lives in razuser. clearUserPrefs
		// therefore makes the guide read as not done again.
		return userPrefs().getBoolean("mainUiGuide02", false);
	}


	public String getUsrSex() {
		return userPrefs().getString("usr_sex", "");
	}


	public void markLibGuide03Done() {
		defaultPrefs().edit().putBoolean("libGuide03", true).commit();
	}

	public void setUsrName(String usrName) {
		userPrefs().edit().putString("usr_name", usrName).commit();
	}


	public boolean isMainUiPartnerDone() {
		// Also stored in razuser and reset by clearUserPrefs, as is markMainUiPartnerDone's write.
		return userPrefs().getBoolean("mainUiPartner", false);
	}


	public int getStuGroupFlg() {
		return userPrefs().getInt("stu_group_flg", 0);
	}


	public void markMainGuide02Done() {
		defaultPrefs().edit().putBoolean("mainGuide02", true).commit();
	}

	public void setUsrNickname(String nickname) {
		userPrefs().edit().putString("usr_nickname", nickname).commit();
	}


	public boolean isNoticeShownForVersion() {
		// Version name V gives the key notice_V, so a new versionName starts again from false.
		// Reading AppConfig.appVersion initializes AppConfig if it has not run yet. If appVersion
		// is null, string concatenation makes the key notice_null.
		return defaultPrefs().getBoolean("notice" + "_" + AppConfig.appVersion, false);
	}


	public String getStepLevel() {
		// Defaults to the string "1" rather than "", so callers get a level even before one is
		// stored. getBasicStepLevel does the same.
		return userPrefs().getString("stepLevel", "1");
	}


	public void markMainUiGuide02Done() {
		userPrefs().edit().putBoolean("mainUiGuide02", true).commit();
	}

	public void setUsrPassword(String password) {
		userPrefs().edit().putString("usr_password", password).commit();
	}


	public String getOrgRscJsonFlg() {
		return userPrefs().getString("org_rscjsonflg", "");
	}


	public String getClsTeacherName() {
		return userPrefs().getString("cls_teacher_name", "");
	}


	public void markMainUiPartnerDone() {
		userPrefs().edit().putBoolean("mainUiPartner", true).commit();
	}

	public void setIfUsrQunQuestionary(boolean ifUsrQunQuestionary) {
		userPrefs().edit().putBoolean("ifUsrQunQuestionary", ifUsrQunQuestionary).commit();
	}


	public String getPermission() {
		// Returns "" until setPermissionAgree or setPermissionDisagree has run. AppConfig treats
		// only the exact string agree as consent.
		return defaultPrefs().getString("permission", "");
	}


	public String getUsrTranslate() {
		return userPrefs().getString("usr_translate", "");
	}


	public void setNoticeShown(boolean isShown) {
		// Uses the same version-specific key as isNoticeShownForVersion, so the mark covers only
		// the current versionName.
		defaultPrefs().edit().putBoolean("notice" + "_" + AppConfig.appVersion, isShown).commit();
	}

	public void setUsrRazLevel(String razLevel) {
		userPrefs().edit().putString("usr_razLevel", razLevel).commit();
	}


	public Long getPhonicCourseLessonId() {
		// The primitive result is boxed, so the returned Long is never null. A lesson id that was
		// never stored reads as 0.
		return userPrefs().getLong("phonicCourse_lessonId", 0);
	}


	public String getUsrGdId() {
		return userPrefs().getString("usr_gd_id", "");
	}


	public void setOrgRscJsonFlg(String orgid) {
		userPrefs().edit().putString("org_rscjsonflg", orgid).commit();
	}

	public void setUsrRazLevelEnd(String razLevelEnd) {
		userPrefs().edit().putString("usr_razLevel_end", razLevelEnd).commit();
	}


	public boolean isVersionGuideShown(String versionGuide) {
		// The argument is appended with no separator, so each distinct string is its own flag.
		return defaultPrefs().getBoolean("versionGuide" + versionGuide, false);
	}


	public void setPermissionAgree() {
		// Consent is device-wide. AppConfig reads it once at initialization, so deviceModel
		// reflects a change only after the next process start.
		defaultPrefs().edit().putString("permission", "agree").commit();
	}

	public void setUsrRazLevelStart(String razLevelStart) {
		userPrefs().edit().putString("usr_razLevel_start", razLevelStart).commit();
	}


	public int getRatio() {
		return userPrefs().getInt("ratio", 0);
	}


	public boolean isWarmHistoryGuide2Done() {
		return defaultPrefs().getBoolean("warmHistoryGuide2", false);
	}


	public void setPermissionDisagree() {
		defaultPrefs().edit().putString("permission", "disagree").commit();
	}

	public void setUsrReadRsccot(Long usrReadRsccot) {
		userPrefs().edit().putLong("usr_readrsccot", usrReadRsccot).commit();
	}


	public String getDefaultValue(String keyStr) {
		// Returns "" for a missing key. This is the read side of saveDefaultPref, which never
		// writes values that commonUtils.isEmpty rejects.
		return defaultPrefs().getString(keyStr, "");
	}


	public boolean isFirstInEbook() {
		return userPrefs().getBoolean("isFirstInEbook", true);
	}

	public void setPhonicCourseLessonId(Long phonicCourseLessonId) {
		// The Long is unboxed for putLong. The course, lesson and session id setters below all
		// need a non-null argument for the same reason.
		userPrefs().edit().putLong("phonicCourse_lessonId", phonicCourseLessonId).commit();
	}

	public void setUsrRealName(String realName) {
		// setUsrRealName and getRealName share the usr_realname key.
		userPrefs().edit().putString("usr_realname", realName).commit();
	}

	public String getRealName() {
		return userPrefs().getString("usr_realname", "");
	}


	public boolean isFirstInRecord() {
		return userPrefs().getBoolean("isFirstInRecord", true);
	}

	public void setQunGroupId(String qunGroupId) {
		userPrefs().edit().putString("qunGroupId", qunGroupId).commit();
	}

	public void setUsrRole(String role) {
		userPrefs().edit().putString("usr_role", role).commit();
	}


	public void setQunTecherId(String teacherId) {
		userPrefs().edit().putString("qunTecherid", teacherId).commit();
	}


	public void setSchoolAttr(String schoolAttr) {
		userPrefs().edit().putString("school_attr", schoolAttr).commit();
	}

	public void setUsrTranslate(String translate) {
		userPrefs().edit().putString("usr_translate", translate).commit();
	}


	public void setRatio(int ratio) {
		userPrefs().edit().putInt("ratio", ratio).commit();
	}

	public void setSchoolName(String schoolName) {
		userPrefs().edit().putString("school_name", schoolName).commit();
	}


	public int getReadAndRecordTextScale() {
		// Stored in razdefault, so the chosen text size survives clearUserPrefs. It defaults to 48
		// when unset.
		return defaultPrefs().getInt("readAndRecordTextScale", 48);
	}

	public void setAllFaceList(String allFaceList) {
		userPrefs().edit().putString("AllFaceList", allFaceList).commit();
	}

	public void setUsrSex(String sex) {
		userPrefs().edit().putString("usr_sex", sex).commit();
	}


	public Long getReadCourseLessonId() {
		return userPrefs().getLong("readCourse_lessonId", 0);
	}


	public void setDefaultVersion(String version) {
		defaultPrefs().edit().putString("version", version).commit();
	}


	public void setReadAndRecordTextScale(int textScale) {
		defaultPrefs().edit().putInt("readAndRecordTextScale", textScale).commit();
	}

	public void setStepLevel(String stepLevel) {
		userPrefs().edit().putString("stepLevel", stepLevel).commit();
	}

	public String getRecordedCache() {
		return userPrefs().getString("recordedCache", "");
	}


	public void markAssGuide01Done() {
		defaultPrefs().edit().putBoolean("assGuide01", true).commit();
	}


	public void setReadCourseLessonId(Long readCourseLessonId) {
		userPrefs().edit().putLong("readCourse_lessonId", readCourseLessonId).commit();
	}

	public void setUsrStepLevelEnd(String stepLevelEnd) {
		userPrefs().edit().putString("usr_stepLevel_end", stepLevelEnd).commit();
	}


	public int getHeight() {
		// Reads the same heigth key that setHeight writes; both must keep this exact spelling for
		// stored values to be found. AppConfig stores the shorter screen side here.
		return defaultPrefs().getInt("heigth", 0);
	}

	public void setBhwkAz(String bhwkaz) {
		// The blib, bhwk and clib setters all write to razdefault, so these values outlive
		// clearUserPrefs.
		defaultPrefs().edit().putString("bhwkaz", bhwkaz).commit();
	}

	public void setRecordedCache(String recordedCache) {
		userPrefs().edit().putString("recordedCache", recordedCache).commit();
	}


	public float getMinScale() {
		return defaultPrefs().getFloat("minScal", 0);
	}

	public void setUsrStepLevelStart(String stepLevelStart) {
		userPrefs().edit().putString("usr_stepLevel_start", stepLevelStart).commit();
	}


	public void setBhwkStep(String bhwkstep) {
		defaultPrefs().edit().putString("bhwkstep", bhwkstep).commit();
	}


	public float getScale() {
		// 0 is the missing-value default, and AppConfig uses it as the signal to measure the
		// screen. Once a nonzero scale is stored, AppConfig never recomputes it.
		return defaultPrefs().getFloat("scal", 0);
	}

	public void setHeight(int height) {
		defaultPrefs().edit().putInt("heigth", height).commit();
	}


	public void setStuGroupFlg(int stuGroupFlg) {
		userPrefs().edit().putInt("stu_group_flg", stuGroupFlg).commit();
	}


	public float getScaleX() {
		return defaultPrefs().getFloat("scalx", 0);
	}

	public void setBlibAz(String blibaz) {
		defaultPrefs().edit().putString("blibaz", blibaz).commit();
	}


	public void setScale(float scal) {
		// AppConfig writes the shorter screen side divided by 1080 here, for example about 0.667
		// for a 720-pixel side.
		defaultPrefs().edit().putFloat("scal", scal).commit();
	}

	public void setClsTeacherId(String clsTecherId) {
		userPrefs().edit().putString("cls_teacher_id", clsTecherId).commit();
	}


	public String getAllFaceList() {
		return userPrefs().getString("AllFaceList", "");
	}


	public float getScaleY() {
		return defaultPrefs().getFloat("scaly", 0);
	}

	public void setBlibStep(String blibstep) {
		defaultPrefs().edit().putString("blibstep", blibstep).commit();
	}


	public void setMinScale(float minScal) {
		defaultPrefs().edit().putFloat("minScal", minScal).commit();
	}

	public void setClsTeacherName(String clsTeacherName) {
		userPrefs().edit().putString("cls_teacher_name", clsTeacherName).commit();
	}


	public String getDefaultVersion() {
		return defaultPrefs().getString("version", "");
	}

	public void setClibAz(String clibaz) {
		defaultPrefs().edit().putString("clibaz", clibaz).commit();
	}


	public void setScaleX(float scalx) {
		defaultPrefs().edit().putFloat("scalx", scalx).commit();
	}

	public void setUsrGdIdValue(String usrGdId) {
		// Writes usr_gd_id, the key getUsrGdId reads.
		userPrefs().edit().putString("usr_gd_id", usrGdId).commit();
	}


	public boolean isAssGuide01Done() {
		// The assessment, course and warm-history guide flags all live in razdefault, so marking
		// them done survives clearUserPrefs.
		return defaultPrefs().getBoolean("assGuide01", false);
	}


	public int getWidth() {
		// Holds the longer screen side as stored by AppConfig, or 0 until then.
		return defaultPrefs().getInt("width", 0);
	}

	public void setClibStep(String clibstep) {
		defaultPrefs().edit().putString("clibstep", clibstep).commit();
	}


	public void setScaleY(float scaly) {
		defaultPrefs().edit().putFloat("scaly", scaly).commit();
	}

	public void setUsrgdName(String usrgdName) {
		userPrefs().edit().putString("usrgd_name", usrgdName).commit();
	}


	public int getCardExsType() {
		return userPrefs().getInt("cardExsType", 0);
	}


	public boolean isSeniorMode() {
		return defaultPrefs().getBoolean("senior_mode", false);
	}


	public void setCardExsType(int cardExsType) {
		userPrefs().edit().putInt("cardExsType", cardExsType).commit();
	}


	public void setWidth(int width) {
		defaultPrefs().edit().putInt("width", width).commit();
	}


	public void markVersionGuideShown(String versionGuide) {
		defaultPrefs().edit().putBoolean("versionGuide" + versionGuide, true).commit();
	}


	public String getCardLevel() {
		return userPrefs().getString("cardLevel", "");
	}


	public String getUuid() {
		// Returns "" until AppConfig generates and stores a random UUID. The razdefault file keeps
		// it across clearUserPrefs.
		return defaultPrefs().getString("uuid", "");
	}


	public void setCardLevel(String cardLevel) {
		userPrefs().edit().putString("cardLevel", cardLevel).commit();
	}


	public void setSeniorMode(boolean seniorMode) {
		defaultPrefs().edit().putBoolean("senior_mode", seniorMode).commit();
	}


	public void markWarmHistoryGuide2Done() {
		defaultPrefs().edit().putBoolean("warmHistoryGuide2", true).commit();
	}


	public int getCardNumS() {
		return userPrefs().getInt("cardNumS", 0);
	}


	public int getSrcReadFlag() {
		return defaultPrefs().getInt("srcReadFlag", 0);
	}


	public void setCardNoNeedExpendWarn(boolean cardNoNeedExpendWarn) {
		userPrefs().edit().putBoolean("cardNoNeedExpendWarn", cardNoNeedExpendWarn).commit();
	}

	public void setUuid(String uuid) {
		// AppConfig calls this when no uuid is stored. Overwriting it changes AppConfig.deviceCode
		// only after the next process start, because AppConfig reads the uuid once.
		defaultPrefs().edit().putString("uuid", uuid).commit();
	}


	public String getCardSetting() {
		return userPrefs().getString("cardSetting", "");
	}


	public String getSystemMsg() {
		return defaultPrefs().getString("systemMsg", "");
	}


	public void setCardNumS(int cardNum) {
		userPrefs().edit().putInt("cardNumS", cardNum).commit();
	}

	public void setSrcReadFlag(int srcReadFlag) {
		defaultPrefs().edit().putInt("srcReadFlag", srcReadFlag).commit();
	}

	public String getCardType() {
		return userPrefs().getString("cardType", "");
	}

	public void setCardRecordFlag(int CardRecordFlag) {
		// Written to razdefault under CardRecordFlag with a capital C. Keys are case-sensitive, so
		// any reader must use that exact spelling.
		defaultPrefs().edit().putInt("CardRecordFlag", CardRecordFlag).commit();
	}

	public void setSystemMsg(String systemMsg) {
		defaultPrefs().edit().putString("systemMsg", systemMsg).commit();
	}


	public Long getClsCourseCourseId() {
		// Course ids default to 0 when missing. The primitive is boxed, so a never-set id reads as
		// 0, never null.
		return userPrefs().getLong("clsCourse_courseId", 0);
	}


	public String getHotOverDate() {
		return userPrefs().getString("HotOverDate", "");
	}


	public void setCardSetting(String cardSetting) {
		userPrefs().edit().putString("cardSetting", cardSetting).commit();
	}

	public void setTeacherFuncs(String funcs) {
		userPrefs().edit().putString("teacherfuncs", funcs).commit();
	}

	public Long getClsCourseLessonId() {
		return userPrefs().getLong("clsCourse_lessonId", 0);
	}

	public String getInfoList() {
		return userPrefs().getString("infoList", "");
	}


	public void setCardType(String cardType) {
		userPrefs().edit().putString("cardType", cardType).commit();
	}

	public void setHotOverDate(String hotOverDate) {
		userPrefs().edit().putString("HotOverDate", hotOverDate).commit();
	}


	public Long getClsCourseSessionId() {
		return userPrefs().getLong("clsCourse_sessionId", 0);
	}


	public String getOrgName() {
		// Unlike most string getters here, the org name, id and image getters default to null
		// rather than "". Callers must handle null when no organisation is stored.
		return userPrefs().getString("orgName", null);
	}


	public void setClsCourseCourseId(Long clsCourseCourseId) {
		userPrefs().edit().putLong("clsCourse_courseId", clsCourseCourseId).commit();
	}

	public void setInfoList(String infoList) {
		userPrefs().edit().putString("infoList", infoList).commit();
	}


	public Long getConversationCourseLessonId() {
		return userPrefs().getLong("conversationCourse_lessonId", 0);
	}


	public String getOrgId() {
		return userPrefs().getString("orgId", null);
	}


	public void setClsCourseLessonId(Long clsCourseLessonId) {
		userPrefs().edit().putLong("clsCourse_lessonId", clsCourseLessonId).commit();
	}


	public void setOrgMobile(String orgMobile) {
		userPrefs().edit().putString("orgMobile", orgMobile).commit();
	}


	public boolean isCourseGuide011Done() {
		return defaultPrefs().getBoolean("courseGuide011", false);
	}


	public String getOrgImg() {
		return userPrefs().getString("orgImg", null);
	}


	public void setClsCourseSessionId(Long clsCourseSessionId) {
		userPrefs().edit().putLong("clsCourse_sessionId", clsCourseSessionId).commit();
	}

	public void setOrgName(String orgName) {
		userPrefs().edit().putString("orgName", orgName).commit();
	}


	public boolean isCourseGuide02Done() {
		return defaultPrefs().getBoolean("courseGuide02", false);
	}


	public int getUsrAddStuFunc() {
		return userPrefs().getInt("usr_addstu_func", 0);
	}


	public void setConversationCourseLessonId(Long conversationCourseLessonId) {
		userPrefs().edit().putLong("conversationCourse_lessonId", conversationCourseLessonId).commit();
	}


	public void setOrgId(String orgId) {
		userPrefs().edit().putString("orgId", orgId).commit();
	}


	public boolean isCourseGuide03Done() {
		return defaultPrefs().getBoolean("courseGuide03", false);
	}


	public String getAllKeyTime() {
		return userPrefs().getString("allKeyTime", "");
	}


	public void markCourseGuide011Done() {
		defaultPrefs().edit().putBoolean("courseGuide011", true).commit();
	}

	public void setOrgImg(String orgImg) {
		userPrefs().edit().putString("orgImg", orgImg).commit();
	}


	public String getDataCvtCode() {
		return userPrefs().getString("datacvtcode", "");
	}


	public String getBasicStepLevel() {
		return userPrefs().getString("basicStepLevel", "1");
	}


	public void markCourseGuide02Done() {
		defaultPrefs().edit().putBoolean("courseGuide02", true).commit();
	}

	public void setUsrAddStuFunc(int flg) {
		userPrefs().edit().putInt("usr_addstu_func", flg).commit();
	}


	public String getExeKey() {
		return userPrefs().getString("exekey", "");
	}


	public String getUsrBirthdate() {
		return userPrefs().getString("usr_birthdate", "");
	}


	public void markCourseGuide03Done() {
		defaultPrefs().edit().putBoolean("courseGuide03", true).commit();
	}

	public void setAllKeyTime(String allKeyTime) {
		userPrefs().edit().putString("allKeyTime", allKeyTime).commit();
	}


	public boolean isFirstOpenAchieve() {
		// Defaults to true until markFirstOpenAchieveDone stores false. isFirstOpenHotAchieve
		// follows the same pattern with markFirstOpenHotAchieveDone.
		return userPrefs().getBoolean("isFirstOpenAchieve", true);
	}


	public String getClsId() {
		return userPrefs().getString("cls_id", "");
	}

	public void setDataCvtCode(String dataCvtCode) {
		userPrefs().edit().putString("datacvtcode", dataCvtCode).commit();
	}


	public void setBasicStepLevel(String basicStepLevel) {
		userPrefs().edit().putString("basicStepLevel", basicStepLevel).commit();
	}


	public boolean isFirstOpenHotAchieve() {
		return userPrefs().getBoolean("isFirstOpenHotAchieve", true);
	}


	public String getClsName() {
		return userPrefs().getString("cls_name", "");
	}

	public void setExeKey(String exeKey) {
		userPrefs().edit().putString("exekey", exeKey).commit();
	}


	public void setUsrBirthdate(String usrBirthdate) {
		userPrefs().edit().putString("usr_birthdate", usrBirthdate).commit();
	}


	public boolean isGameLinkTouchModelIfEasy() {
		return userPrefs().getBoolean("gameLinkTouchModelIfEasy", false);
	}


	public String getUsrEmail() {
		return userPrefs().getString("usr_email", "");
	}

	public void setIsFirstInEbook(boolean first) {
		userPrefs().edit().putBoolean("isFirstInEbook", first).commit();
	}


	public void setUsrBuyGold(int usrBuyGold) {
		userPrefs().edit().putInt("usr_buy_gold", usrBuyGold).commit();
	}

	// read by the shop's buy buttons (usr_bus_gold of the profile)
	public int getPurchaseCount() {
		// Reads the usr_buy_gold key that setUsrBuyGold writes, with 0 when unset.
		return userPrefs().getInt("usr_buy_gold", 0);
	}

	public int getQunExpDayCot() {
		// -1 marks a count that was never stored, which keeps it distinct from a stored 0.
		return userPrefs().getInt("qun_exp_daycot", -1);
	}

	public Integer getUsrExpDayCot() {
		// Boxes the primitive read, so the result is never null. The matching setter unboxes its
		// argument and needs a non-null value.
		return userPrefs().getInt("usr_exp_daycot", -1);
	}

	public void setFirstInRecord(boolean first) {
		userPrefs().edit().putBoolean("isFirstInRecord", first).commit();
	}

	public void setClsId(String clsId) {
		userPrefs().edit().putString("cls_id", clsId).commit();
	}


	public String getGuestChestList() {
		return defaultPrefs().getString("guestChestList", "");
	}


	public String getUsrFaceIcon() {
		return userPrefs().getString("usr_faceicon", "");
	}

	public void markFirstOpenAchieveDone() {
		// Stores false, so isFirstOpenAchieve reports false from now on, until clearUserPrefs
		// removes the entry.
		userPrefs().edit().putBoolean("isFirstOpenAchieve", false).commit();
	}


	public void setClsName(String clsName) {
		userPrefs().edit().putString("cls_name", clsName).commit();
	}


	public int getH5ComEbookPlaySpeed() {
		return userPrefs().getInt("h5ComEbookPlaySpeed", 5);
	}


	public Long getUsrGold() {
		return userPrefs().getLong("usr_gold", 0);
	}

	public void markFirstOpenHotAchieveDone() {
		userPrefs().edit().putBoolean("isFirstOpenHotAchieve", false).commit();
	}

	// achievements: the medal dialog's action button, turned off once the user has followed it
	public void setAchieveOpen(boolean open) {
		userPrefs().edit().putBoolean("achieveOpen", open).commit();
	}

	public boolean isHotActionHidden() {
		// Inverts achieveOpen, whose default is true. The action therefore counts as shown until
		// setAchieveOpen(false) is stored, and clearUserPrefs makes it shown again.
		return !userPrefs().getBoolean("achieveOpen", true);
	}

	public void setUsrETMaterials(String ETMaterials) {
		userPrefs().edit().putString("usr_ETMaterials", ETMaterials).commit();
	}


	public boolean getIfFlipOverAuto() {
		// Reads the same ifFilpOverAuto key that setIfFlipOverAuto writes. The key is spelled
		// differently from the method names and must stay exactly as written.
		return userPrefs().getBoolean("ifFilpOverAuto", false);
	}


	public String getUsrId() {
		// AppConfig treats the empty default here as a profile that still needs setup.
		return userPrefs().getString("usr_id", "");
	}

	public void setGameLinkTouchModelIfEasy(boolean ifEasy) {
		userPrefs().edit().putBoolean("gameLinkTouchModelIfEasy", ifEasy).commit();
	}


	public void setUsrEmail(String email) {
		userPrefs().edit().putString("usr_email", email).commit();
	}

	public boolean getIfTodayHotOver() {
		// Defaults to true, unlike most boolean flags here, so with nothing stored this returns
		// true until setIfTodayHotOver(false) is written.
		return userPrefs().getBoolean("ifTodayHotOver", true);
	}


	public int getUsrInfoFlg() {
		return userPrefs().getInt("usr_infoflg", 0);
	}

	public void setQunExpDayCot(int qunExpDayCot) {
		// Writing -1 here makes the value read as never stored again.
		userPrefs().edit().putInt("qun_exp_daycot", qunExpDayCot).commit();
	}

	public void setUsrExpDayCot(Integer usrExpDayCot) {
		// usrExpDayCot is unboxed for putInt, so it must not be null.
		userPrefs().edit().putInt("usr_exp_daycot", usrExpDayCot).commit();
	}

}

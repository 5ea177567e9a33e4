package com.obdetia.americanread.android.architecture.newrazapp.mainui;

import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;

/**
 * 旧版主界面（备份）。BaseActivity 把它与 MainUiActivity、TeacherMainActivity 同样当作主界面：
 * 权限被拒绝时不提示。
 */
public class MainUiActivityBK extends BaseActivity {
}

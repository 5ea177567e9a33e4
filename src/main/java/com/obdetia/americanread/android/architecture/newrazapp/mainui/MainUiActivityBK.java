package com.obdetia.americanread.android.architecture.newrazapp.mainui;

import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;

/**
 * The older home screen kept as a backup. BaseActivity treats it like MainUiActivity and
 * TeacherMainActivity: no notice when a permission is refused.
 */
public class MainUiActivityBK extends BaseActivity {
}

/*
 * Activity subclass with no members of its own beyond BaseActivity.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.map;

import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;

public class PartnerMapMainActivity extends BaseActivity{
}

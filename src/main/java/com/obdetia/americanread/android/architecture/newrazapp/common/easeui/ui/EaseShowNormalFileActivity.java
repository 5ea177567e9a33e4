/*
 * Shows the file layout on top of the base activity's behaviour and keeps a reference to its
 * progress bar.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.easeui.ui;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.obdetia.americanread.android.architecture.newrazapp.R;

public class EaseShowNormalFileActivity extends EaseBaseActivity {
	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ease_activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}
}

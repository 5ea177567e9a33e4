/*
 * Hosts ImageGridFragment in the activity's content area under the tag "ImageGridActivity".
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.easeui.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import imagegrid.ImageGridFragment;

public class ImageGridActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//显示图库界面
		if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(android.R.id.content, new ImageGridFragment(), "ImageGridActivity");
			transaction.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The super call forwards results to any fragment that started the request.
		super.onActivityResult(requestCode, resultCode, data);

	}
}

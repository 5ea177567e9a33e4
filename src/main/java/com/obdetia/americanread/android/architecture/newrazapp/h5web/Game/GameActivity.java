/*
 * Opens a game screen from a JSON resource description passed in the intent under "rscmsg", parses
 * it into a ResourceInfo and hosts a GameFragment built from it. An empty extra shows a failure
 * toast and closes the screen before any fragment is made.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web.Game;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseFragmentActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;

import model.ResourceInfo;

public class GameActivity extends BaseFragmentActivity {

    @BindView(R.id.contentFrame)
    FrameLayout contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        // A missing key yields an empty string, which the next check treats the same as an empty
        // value.
        String rscString = getIntent().getExtras().getString("rscmsg", "");
        if (commonUtils.isEmpty(rscString)) {
            Toast.makeText(this, "资源打开失败，请重试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ResourceInfo info = JsonUtils.objectFromJson(rscString, ResourceInfo.class);
        // Built on every create, even when restored, because newInstance also stores info in
        // GameFragment's static fields, which a restored fragment reads.
        GameFragment fragment = GameFragment.newInstance(info);

        // The game fragment is placed into contentFrame, which must already be inflated by
        // setContentView above; a recreated screen keeps the one the system restored there.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        }
    }
}

/*
 * Shows a word-card player. The activity parses a JSON card list and reads a mode number from its
 * intent, builds the player fragment and a presenter over the parsed cards, and adds the fragment
 * to its content frame. It also serves as the fragment's TopOffsetProvider: it answers with the
 * recording-permission state and stops audio when told an item was selected. While the presenter
 * reports playback, both the on-screen back button and the hardware back key are ignored.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.player;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseFragmentActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import wordcard.WordCardListView;

import java.util.List;

public class WordCardPlayerActivity extends BaseFragmentActivity implements WordCardPlayerFragment.TopOffsetProvider {

    @BindView(R.id.contentFrame)
    FrameLayout contentFrame;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;

    /**
     * Parsed from the "cardList" extra; a missing, empty or unparsable list makes onCreate call
     * finish().
     */
    private List<WordCard> cardList;

    private float scale;
    /**
     * Built over cardList and the player fragment; its isPlaying() decides whether the screen may
     * be left.
     */
    public WordCardListView presenter;

    /**
     * The button is 150 by 95 design units times the stored scale, e.g. scale 0.5 gives 75 by 47
     * pixels because the int cast truncates 47.5.
     */
    private void initBackButton() {
        uiUtils.setViewWidth(fvBack, (int) (scale * 150));
        uiUtils.setViewHeight(fvBack, (int) (scale * 95));

        fvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during playback do nothing; the button only finishes the activity when
                // the presenter is idle.
                if (!presenter.isPlaying()) {
                    finish();
                }
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_word_card_player);
        ButterKnife.bind(this);


        // Must be read before initBackButton, which sizes the button from it.
        scale=uiUtils.getPrefScal(this);




        if(!commonUtils.isEmpty(getIntent().getStringExtra("cardList")))
        {
            LogUtils.e("WordCardPlayerActivity  "+getIntent().getStringExtra("cardList"));
            cardList = JsonUtils.objectFromJsonArray((getIntent().getStringExtra("cardList")),WordCard.class);

            if(cardList==null||cardList.size()==0)
            {
                finish();
            }
        }
        else
        {
            finish();
        }


        // cardType is 0 when the extra is absent; the fragment later hands it to
        // presenter.showPage.
        Log.e("TAG", "onCreate cardType: "+getIntent().getIntExtra("cardType",0) );
        WordCardPlayerFragment playerFragment = WordCardPlayerFragment.newInstance(getIntent().getIntExtra("cardType",0));
        playerFragment.setListener(this);

        // Created before the transaction commits, and commit runs asynchronously, so the presenter
        // exists before the fragment's lifecycle callbacks run.
        presenter=new WordCardPlayerPresenterImpl(playerFragment,cardList);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.contentFrame, playerFragment)
                .commit();


        initBackButton();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        contentFrame.removeAllViews();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes back key-up while playing so the default handling does not finish the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode && presenter.isPlaying()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onItemSelected(int cardType) {
        presenter.stopAudio();
    }

    @Override
    public int getTopOffset() {
        // 1 when recording is allowed (the read-aloud mode records only then)
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }

}

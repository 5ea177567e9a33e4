/*
 * Shows the word-card home screen: it sizes its views from a design-unit scale, sends clicks to a
 * WordCardPresenter, and draws whatever that presenter asks for through the WordCardView
 * callbacks. The presenter is created at the end of onCreate, after the views are bound and
 * scaled, and every click handler and callback relies on that order. Dialogs built with the shared
 * handler post integer-coded messages back here. Each message either calls the presenter, opens
 * the shop, finishes the screen, or launches WordCardPlayerActivity with a JSON card list. Player
 * sessions started for a result return an edited card list, which is passed to the presenter to
 * update its favorite flags.
 */
package com.obdetia.americanread.android.architecture.newrazapp.wordcard.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductDetail;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DialogWordCardExplain;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DialogWordCardSet;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DialogWordCardType;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_CardBuyWarn;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.PopWindow_WrodCard_Note;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.shopping.shoppingMallActivity;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.player.WordCardPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.report.WordCardReportActivity;

import app.config.UserPrefs;

import contract.WordCardCallback;
import contract.WordCardView;

import java.util.ArrayList;
import java.util.List;

public class WordCardMainActivity extends BaseActivity implements View.OnClickListener,WordCardView {
	/**
	 * Request code shared by the listening and favorites launches; onActivityResult only acts on
	 * results that carry this code.
	 */
	private static int cardRequestCode = 1;
	private WordCardCallback presenter;
	@BindView(R.id.fvBack)
	SimpleDraweeView fvBack;
	@BindView(R.id.relMain)
	RelativeLayout relMain;
	@BindView(R.id.rlyMainFrame)
	RelativeLayout rlyMainFrame;
	@BindView(R.id.fvCardListen)
	SimpleDraweeView fvCardListen;
	@BindView(R.id.fvCardRead)
	SimpleDraweeView fvCardRead;
	@BindView(R.id.fvCardExercise)
	SimpleDraweeView fvCardExercise;
	@BindView(R.id.fvCardFamily)
	SimpleDraweeView fvCardFamily;
	@BindView(R.id.tvCardPoint)
	TextView tvCardPoint;
	@BindView(R.id.fvCardAll)
	SimpleDraweeView fvCardAll;
	@BindView(R.id.fvCardFavor)
	SimpleDraweeView fvCardFavor;
	@BindView(R.id.llyCardRight)
	LinearLayout llyCardRight;
	@BindView(R.id.fvCardExplain)
	SimpleDraweeView fvCardExplain;
	@BindView(R.id.fvCardSet)
	SimpleDraweeView fvCardSet;
	@BindView(R.id.llyCardBottom)
	LinearLayout llyCardBottom;
	@BindView(R.id.fvCardKaKa)
	SimpleDraweeView fvCardKaKa;
	/**
	 * Multiplier from design units to pixels, read once in onCreate and used by initViews and by
	 * the note popup's offset.
	 */
	private float scale;
	private DialogWordCardType cardTypeDialog;
	private PopWindow_WrodCard_Note notePopWindow;
	private Dialog_CardBuyWarn buyWarnDialog;
	private DialogWordCardExplain explainDialog;
	private DialogWordCardSet setDialog;
	private String cardDataKey;

	/**
	 * Receives messages from the dialogs that are given this handler (the card-type and
	 * buy-warning dialogs). Each case is chosen by msg.what, and unknown codes are ignored.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10000://加载词卡
					// msg.obj must be non-null here, since toString is called on it.
					presenter.loadCardsByLevel(msg.obj.toString());
					break;
				case 20000:
					// If either key is absent, getString yields null and that null is passed on to
					// the presenter.
					Bundle msgBundle=msg.getData();
					String level=msgBundle.getString("word_level");
					String prdItmId=msgBundle.getString("prd_itm_id");
					presenter.submitAnswer(level,prdItmId);
					break;
				case 70000://结束词卡
					finish();
					break;
				case 70001://去商店购买卡
					Intent intent1=new Intent(WordCardMainActivity.this, shoppingMallActivity.class);
					startActivity(intent1);
					break;
				case 70002://打开词卡播放
					Intent intent2=new Intent(WordCardMainActivity.this, WordCardPlayerActivity.class);
					intent2.putExtra("cardType",1);
					intent2.putExtra("cardList", JsonUtils.jsonFromObject(presenter.buildQuizCards()));
					startActivity(intent2);
					break;
				case 80001://跳转页面
					if (null!=msg.getData()) {
						// Missing keys fall back to type 1 (listening) and a no-warn flag of
						// false.
						int type = msg.getData().getInt("type",1);
						boolean ifNoNeedWarn = msg.getData().getBoolean("ifNoNeedWarn", false);
						// The user's choice is saved in UserPrefs before the player is launched.
						UserPrefs.getInstance().setCardNoNeedExpendWarn(ifNoNeedWarn);
						// Passing true makes startCardPlayer reload the cards right after it
						// launches the player.
						startCardPlayer(type,true);
					}
					break;
			}
		}
	};
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_main_activity);
		ButterKnife.bind(this);
		cardDataKey = UserPrefs.getInstance().getUsrId();
		// Views must be bound and the scale known before initViews runs; the presenter comes last,
		// so start() calls back into views that are already sized.
		scale = uiUtils.getPrefMinScal(this);
		initViews();
		presenter=new WordCardPresenter(this);
		presenter.start();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes every dialog or popup still open so none of their windows outlives the destroyed
		// activity.
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
		if (null != cardTypeDialog) {
			cardTypeDialog.dismiss();
		}
		if (null != buyWarnDialog) {
			buyWarnDialog.dismiss();
		}
		if (null != notePopWindow) {
			notePopWindow.dismiss();
		}
		if (null != explainDialog) {
			explainDialog.dismiss();
		}
		if (null != setDialog) {
			setDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the account type each time this screen returns to the foreground, for example
		// after the player or the shop closes.
		if (null != presenter) {
			presenter.isTeacherAccount();
		}
	}
	//region 界面唯一 初始化
	private void initViews() {
		// Each size is design units times scale, truncated to an int; with a scale of 0.5, the
		// 697-unit card width becomes 348 px.
		uiUtils.setViewWidth(fvBack, (int) (scale * 150.0F));
		uiUtils.setViewHeight(fvBack, (int) (scale * 95.0F));
		uiUtils.setViewWidth(rlyMainFrame, (int) (scale * 1510.0F));
		uiUtils.setViewHeight(rlyMainFrame, (int) (scale * 742.0F));
		//左侧
		uiUtils.setViewWidth(fvCardListen, (int) (scale * 697.0F));
		uiUtils.setViewHeight(fvCardListen, (int) (scale * 305.0F));
		uiUtils.setViewWidth(fvCardRead, (int) (scale * 697.0F));
		uiUtils.setViewHeight(fvCardRead, (int) (scale * 305.0F));
		uiUtils.setViewLayoutMargin(fvCardRead,(int) (scale * 30.0F),0,0,0);
		uiUtils.setViewWidth(fvCardExercise, (int) (scale * 697.0F));
		uiUtils.setViewHeight(fvCardExercise, (int) (scale * 305.0F));
		uiUtils.setViewWidth(fvCardFamily, (int) (scale * 697.0F));
		uiUtils.setViewHeight(fvCardFamily, (int) (scale * 305.0F));
		uiUtils.setViewLayoutMargin(fvCardFamily,(int) (scale * 30.0F),0,0,0);
		uiUtils.setViewWidth(tvCardPoint, (int) (scale * 412.0F));
		uiUtils.setViewHeight(tvCardPoint, (int) (scale * 130.0F));
		// Unit 0 is pixels (TypedValue.COMPLEX_UNIT_PX), so the text scales by the same factor as
		// the views.
		tvCardPoint.setTextSize(0, scale * 52.0F);
		//右侧
		uiUtils.setViewLayoutMargin(llyCardRight,0,(int) (scale * 45.0F),(int) (scale * 45.0F),0);
		uiUtils.setViewWidth(fvCardAll, (int) (scale * 140.0F));
		uiUtils.setViewHeight(fvCardAll, (int) (scale * 157.0F));
		uiUtils.setViewLayoutMargin(fvCardFavor,0,(int) (scale * 50.0F),0,0);
		uiUtils.setViewWidth(fvCardFavor, (int) (scale * 140.0F));
		uiUtils.setViewHeight(fvCardFavor, (int) (scale * 157.0F));

		//底侧
		uiUtils.setViewLayoutMargin(llyCardBottom,0,0,(int) (scale * 45.0F),(int) (scale * 45.0F));
		uiUtils.setViewWidth(fvCardExplain, (int) (scale * 140.0F));
		uiUtils.setViewHeight(fvCardExplain, (int) (scale * 140.0F));
		uiUtils.setViewLayoutMargin(fvCardSet,(int) (scale * 65.0F),0,0,0);

		uiUtils.setViewWidth(fvCardSet, (int) (scale * 140.0F));
		uiUtils.setViewHeight(fvCardSet, (int) (scale * 140.0F));
		uiUtils.setViewWidth(fvCardKaKa, (int) (scale * 400.0F));
		uiUtils.setViewHeight(fvCardKaKa, (int) (scale * 540.0F));
		// Every clickable view is routed to onClick below.
		fvCardListen.setOnClickListener(this);
		fvCardRead.setOnClickListener(this);
		fvCardExercise.setOnClickListener(this);
		fvCardFamily.setOnClickListener(this);
		fvCardAll.setOnClickListener(this);
		fvCardFavor.setOnClickListener(this);
		fvCardExplain.setOnClickListener(this);
		fvCardSet.setOnClickListener(this);
		fvBack.setOnClickListener(this);
		fvCardKaKa.setOnClickListener(this);
	}
	//endregion
	//按需更新界面
	@Override
	public void updatePoints() {
		// Shows the gold balance cached in UserPrefs, not a value passed in by the presenter.
		tvCardPoint.setText(String.valueOf(UserPrefs.getInstance().getUsrGold()));
		tvCardPoint.setVisibility(View.VISIBLE);
	}

	/**
	 * Stages 1 to 4 each send presenter.buildReviewCards() with cardType equal to the stage. Only
	 * stage 1 and favorites (10) use startActivityForResult, so only those two return edited lists
	 * to onActivityResult. Any other stage value does nothing.
	 */
	@Override
	public void startCardPlayer(int stage,boolean ifNeedResume) {
		//听力卡
		if (stage == 1) {
			Intent intent = new Intent(this, WordCardPlayerActivity.class);
			intent.putExtra("cardType", 1);
			intent.putExtra("cardList", JsonUtils.jsonFromObject(presenter.buildReviewCards()));
			startActivityForResult(intent, cardRequestCode);
			// reloadCards runs right after the launch call, while the player is still starting,
			// not after it closes.
			if (ifNeedResume) {
				presenter.reloadCards();
			}
		}
		//阅读卡
		else   if (stage == 2) {
			Intent intent = new Intent(this, WordCardPlayerActivity.class);
			intent.putExtra("cardType", 2);
			intent.putExtra("cardList", JsonUtils.jsonFromObject(presenter.buildReviewCards()));
			startActivity(intent);
			if (ifNeedResume) {
				presenter.reloadCards();
			}
		}
		//练习卡
		else   if (stage == 3) {
			Intent intent = new Intent(this, WordCardPlayerActivity.class);
			intent.putExtra("cardType", 3);
			intent.putExtra("cardList", JsonUtils.jsonFromObject(presenter.buildReviewCards()));
			startActivity(intent);
			if (ifNeedResume) {
				presenter.reloadCards();
			}
		}
		//家庭卡
		else   if (stage == 4) {
			Intent intent = new Intent(this, WordCardPlayerActivity.class);
			intent.putExtra("cardType", 4);
			intent.putExtra("cardList", JsonUtils.jsonFromObject(presenter.buildReviewCards()));
			startActivity(intent);
			if (ifNeedResume) {
				presenter.reloadCards();
			}
		}
		//收藏
		else   if (stage == 10) {
			// Favorites open as cardType 1; a null or empty list shows a toast instead of
			// launching the player.
			List<WordCard> collectedCardList=presenter.buildFavoriteCards();
			if (null != collectedCardList&&collectedCardList.size()>0) {
				Intent intent = new Intent(this, WordCardPlayerActivity.class);
				intent.putExtra("cardType", 1);
				intent.putExtra("cardList", JsonUtils.jsonFromObject(collectedCardList));
				startActivityForResult(intent, cardRequestCode);
				if (ifNeedResume) {
					presenter.reloadCards();
				}
			} else {
				this.showToast("收藏无数据，请收藏卡片后重试");
			}
		}
	}

	//Activity回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 10000 with a non-empty cardList is used; any other result, including a
		// cancel, leaves the presenter untouched.
		if (requestCode == cardRequestCode) {
			if (resultCode == 10000) {
				String cardListString = intent.getStringExtra("cardList");
				if ((!commonUtils.isEmpty(cardListString))) {
					ArrayList<WordCard> collectedWordCardList = JsonUtils.objectFromJsonArray(cardListString, WordCard.class);
					//更新数据
					presenter.syncEnshrineFlags(collectedWordCardList);
				}
			}
		}
	}

	/**
	 * Forwards only if a card-type dialog has already been created; before the first tap on
	 * fvCardAll, the data is dropped.
	 */
	@Override
	public void showCardData(ProductDetail productData, String cardDataKey) {
		if (null != cardTypeDialog) {
			cardTypeDialog.showCardPicMessage(productData,cardDataKey);
		}
	}

	//region 事件相关
	@Override
	public void onClick(View v) {
		// Views are matched by identity. The numbers passed to openStage are the same stage values
		// that startCardPlayer handles: 1 to 4, and 10.
		if (v == fvBack) {
			finish();
		} else if (v == fvCardListen) {
			presenter.openStage(1);
		} else if (v == fvCardRead) {
			presenter.openStage(2);
		} else if (v == fvCardExercise) {
			presenter.openStage(3);
		} else if (v == fvCardFamily) {
			presenter.openStage(4);
		} else if (v == fvCardFavor) {
			presenter.openStage(10);
		} else if (v == fvCardAll) {
			// A visible card-type dialog is closed and replaced, so each tap builds a fresh one
			// from the current presenter card info and the shared handler.
			if (null != cardTypeDialog && cardTypeDialog.isShowing()) {
				cardTypeDialog.dismiss();
			}
			//获取数据并打开
			cardTypeDialog=new DialogWordCardType(this,presenter.getCardInfo(),handler);
			// The dialog's background is a bitmap rendered from this activity.
			cardTypeDialog.setBackgroundImage(uiUtils.getRenderBitMap(this));
			cardTypeDialog.show();
		} else if (v == fvCardExplain) {
			if (null!=explainDialog) {
				explainDialog.dismiss();
			}
			explainDialog=new DialogWordCardExplain(this);
			explainDialog.setBackgroundBitmap(uiUtils.getRenderBitMap(this));
			explainDialog.show();
		} else if (v == fvCardSet) {
			if (null!=setDialog) {
				setDialog.dismiss();
			}
			setDialog=new DialogWordCardSet(this);
			setDialog.setBackgroundImage(uiUtils.getRenderBitMap(this));
			setDialog.show();
		} else if (v == fvCardKaKa) {
			// Reads the static study record on WordCardPresenter: a flag of 0 shows the note
			// popup, and any other value opens the report screen.
			if (WordCardPresenter.studyRecord.getRptflg()==0) {
				showNotePopWindow(false);
			} else {
				Intent intent=new Intent(this,WordCardReportActivity.class);
				startActivity(intent);
			}
		}
	}
	//endregion

	//弹出框相关
	@Override
	public void showBuyWarn() {
		// The buy-warning dialog is created once and reused on later calls.
		if (null==buyWarnDialog) {
		buyWarnDialog = new Dialog_CardBuyWarn(this, handler);
		}
		buyWarnDialog.show();
	}

	@Override
	public void showNotePopWindow(boolean isTeacher) {
		// isTeacher only picks the text when the popup is first built; later calls reuse that
		// popup whatever flag they pass.
		if (null==notePopWindow) {
			if (isTeacher) {
				notePopWindow = new PopWindow_WrodCard_Note(this);
			} else {
				notePopWindow = new PopWindow_WrodCard_Note(this, "Welcome awesome learners! ", "I'm Cate. Choose one to play!");
			}
		}
		// The popup is anchored to the right edge with an x offset of 400 scaled design units.
		notePopWindow.showAtLocation(fvCardKaKa,Gravity.RIGHT, (int)(scale*400.0F),0);
	}
	@Override
	public void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void hideLoading() {
		uiUtils.closeProgressDialog(progressDialog);
	}

	@Override
	public void showLoading() {
		// The previous dialog is handed to the helper, and the returned one is kept so that
		// hideLoading and onDestroy close the current instance.
		progressDialog=uiUtils.showProgressDialog("正在加载数据，请稍候...", this, progressDialog);
	}
}

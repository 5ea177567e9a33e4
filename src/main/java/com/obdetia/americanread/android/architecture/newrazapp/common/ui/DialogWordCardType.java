/*
 * Lets the user browse word cards in three tabs: favourites, collected cards and the cards of one
 * level. A type filter applies to every tab. The constructor binds views, builds one radio button
 * per level and per type from cardInfo, and checks the favourites tab; that fires onCheckedChanged
 * and fills the grid. Every radio change updates nowLevel, nowType or the tab, then rebuilds the
 * list in showCards. When a level is picked, its days-left count decides whether the price window
 * is requested, while the priceWindow field keeps at most one price window open.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductDetail;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SelectableItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordCard;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.WordDataResponse;
import com.obdetia.americanread.android.architecture.newrazapp.wordcard.report.CardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Card collection dialog of the word-card home: favourite cards, collected cards and the cards of
 * each level. Picking a level that is not bought yet posts 10000 (obj = level) to the handler,
 * which answers with showCardPicMessage and the level's price list.
 */
public class DialogWordCardType extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CardAdapter.OnCardActionListener {
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.rbFavorite)
    RadioButton rbFavorite;
    @BindView(R.id.rbCollect)
    RadioButton rbCollect;
    @BindView(R.id.rbLevel)
    RadioButton rbLevel;
    @BindView(R.id.rdGroupTitle)
    RadioGroup rdGroupTitle;
    @BindView(R.id.rlyDiaTitle)
    RelativeLayout rlyDiaTitle;
    @BindView(R.id.rdGroupType)
    RadioGroup rdGroupType;
    @BindView(R.id.scrollViewType)
    HorizontalScrollView scrollViewType;
    @BindView(R.id.rcyView)
    RecyclerView rcyView;
    @BindView(R.id.rdGroupGrade)
    RadioGroup rdGroupGrade;
    @BindView(R.id.rlyMain)
    RelativeLayout rlyMain;
    @BindView(R.id.fvDiaBg)
    SimpleDraweeView fvDiaBg;
    @BindView(R.id.btFavClear)
    Button btFavClear;

    private Context context;
    private WordDataResponse cardInfo;
    private Handler handler;
    private CardAdapter adapter;
    private PopWindow_Card_PiceMsg priceWindow;
    /**
     * Tag value of the checked level; null until a level is picked, and then the level tab shows
     * no cards.
     */
    private String nowLevel;
    /**
     * Tag value of the checked type; null, as with the first option, means every type.
     */
    private String nowType;

    public DialogWordCardType(Context context, WordDataResponse cardInfo, Handler handler) {
        super(context, R.style.customDialog);
        this.context = context;
        this.cardInfo = cardInfo;
        this.handler = handler;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wordcard_type, null);
        setCancelable(true);
        setContentView(view);
        // Must follow setContentView, because the fields are looked up in the dialog's content.
        ButterKnife.bind(this);
        adapter = new CardAdapter(context);
        adapter.setOnCardActionListener(this);
        rcyView.setLayoutManager(new GridLayoutManager(context, 3));
        rcyView.setAdapter(adapter);
        fillOptions();
        fvBack.setOnClickListener(this);
        rdGroupTitle.setOnCheckedChangeListener(this);
        rdGroupGrade.setOnCheckedChangeListener(this);
        rdGroupType.setOnCheckedChangeListener(this);
        // no request clears all favourites, so the button stays hidden
        btFavClear.setVisibility(View.GONE);
        // Done after the listeners are attached, so this check runs onCheckedChanged: it hides the
        // level row and shows favourites.
        rbFavorite.setChecked(true);
    }

    // one radio button per level and per card type, the tag holds the value
    private void fillOptions() {
        // Without data, both option groups stay empty and showCards shows no cards.
        if (cardInfo == null) {
            return;
        }
        if (cardInfo.getWordLevelList() != null) {
            for (SelectableItem item : cardInfo.getWordLevelList()) {
                rdGroupGrade.addView(newOption(item.getName(), item.getValue()));
            }
        }
        // The first type option carries a null tag, so checking it clears the type filter.
        rdGroupType.addView(newOption("全部", null));
        if (cardInfo.getWordTypeList() != null) {
            for (SelectableItem item : cardInfo.getWordTypeList()) {
                rdGroupType.addView(newOption(item.getName(), item.getValue()));
            }
        }
    }

    private RadioButton newOption(String name, String value) {
        RadioButton button = new RadioButton(context);
        // RadioGroup keeps only one button checked by id, so every dynamic button needs its own
        // id.
        button.setId(View.generateViewId());
        button.setText(name);
        button.setTag(value);
        return button;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton checked = group.findViewById(checkedId);
        // A cleared group reports id -1 and finds no view; that call and the one for an unchecked
        // button are ignored.
        if (checked == null || !checked.isChecked()) {
            return;
        }
        if (group == rdGroupGrade) {
            nowLevel = (String) checked.getTag();
            SelectableItem level = findLevel(nowLevel);
            // a level with no days left is not bought: ask for its price list
            if (level != null && level.getExp_daycot() <= 0 && handler != null) {
                Message msg = new Message();
                msg.what = 10000;
                msg.obj = nowLevel;
                handler.sendMessage(msg);
            }
        } else if (group == rdGroupType) {
            nowType = (String) checked.getTag();
        } else {
            // The title group switches tabs; the level row shows only on the level tab.
            rdGroupGrade.setVisibility(checkedId == R.id.rbLevel ? View.VISIBLE : View.GONE);
        }
        showCards();
    }

    private SelectableItem findLevel(String value) {
        if (cardInfo.getWordLevelList() != null) {
            for (SelectableItem item : cardInfo.getWordLevelList()) {
                if (value != null && value.equals(item.getValue())) {
                    return item;
                }
            }
        }
        return null;
    }

    // cards of the chosen tab, filtered by the chosen type
    private void showCards() {
        List<WordCard> cards = new ArrayList<>();
        // 0 means favourites (enshrine flag), 1 collected, and 2 the chosen level.
        int mode = rbFavorite.isChecked() ? 0 : (rbCollect.isChecked() ? 1 : 2);
        List<WordCard> all = cardInfo == null ? null : cardInfo.getWordCardList();
        if (all != null) {
            for (WordCard card : all) {
                // For example, in mode 2 with nowLevel "A" and nowType null, every card whose
                // level is "A" is kept.
                boolean inTab = (mode == 0 && card.getWc_enshrine_flag() == 1)
                        || (mode == 1 && card.getWc_collect_flag() == 1)
                        || (mode == 2 && nowLevel != null && nowLevel.equals(card.getWc_level()));
                boolean inType = nowType == null || nowType.equals(card.getWc_attribute());
                // Skips a card already in the list as judged by WordCard.equals, so duplicates in
                // the response appear once.
                if (inTab && inType && !cards.contains(card)) {
                    cards.add(card);
                }
            }
        }
        // The mode goes with the list, so the adapter knows which tab it is drawing.
        adapter.setData(cards, mode);
    }

    @Override
    public void onFavoriteClick(WordCard card, int position) {
    }

    @Override
    public void onCardClick(WordCard card, int[] location, int position) {
        // Passes the tapped card, its on-screen location, its position and this dialog's handler
        // to the detail dialog.
        new DialogWordCardShow(context, card, location, handler, position);
    }

    /**
     * Shows the price list of a level (answer to message 10000).
     */
    public void showCardPicMessage(ProductDetail productData, String level) {
        // Replaces any open price window, so only one is ever shown.
        if (null != priceWindow) {
            priceWindow.dismiss();
        }
        priceWindow = new PopWindow_Card_PiceMsg(context, productData, level, handler);
        // Anchored to the bottom of the main layout.
        priceWindow.showAtLocation(rlyMain, Gravity.BOTTOM, 0, 0);
    }

    public void setBackgroundImage(Bitmap bitmap) {
        fvDiaBg.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public void onClick(View v) {
        if (v == fvBack) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (null != priceWindow) {
            priceWindow.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // The window attributes are set after super.show: full screen, bottom gravity, and no
        // decor padding, so the content reaches every edge.
        super.show();
        WindowManager.LayoutParams a = getWindow().getAttributes();
        a.gravity = Gravity.BOTTOM;
        a.width = WindowManager.LayoutParams.MATCH_PARENT;
        a.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(a);
    }
}

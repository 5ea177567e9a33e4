/*
 * Shows a full-screen dialog where the user picks how many word cards to draw, which grades and
 * which card types, then saves those picks to UserPrefs. The constructor binds the views, scales
 * them, builds the count and grade choices from the stored card-setting JSON, attaches three grid
 * adapters and then marks the stored picks as selected. Each adapter click goes through
 * OnOptionSelectListener to one handler, which edits the shared OptionItem lists and pushes them
 * back with setItems. Changing grades rebuilds the type list from the per-grade type strings, and
 * Save writes comma-joined keys or names back to UserPrefs.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.BaseResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CardListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.UserPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DialogWordCardSet extends Dialog implements View.OnClickListener {
    @BindView(R.id.rlyDiaTitle)
    RelativeLayout rlyDiaTitle;
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.fvSave)
    SimpleDraweeView fvSave;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.rcyViewNum)
    RecyclerView rcyViewNum;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.rcyViewLevel)
    RecyclerView rcyViewLevel;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.rcyViewType)
    RecyclerView rcyViewType;
    @BindView(R.id.llySelectMain)
    LinearLayout llySelectMain;
    @BindView(R.id.fvDiaBg)
    SimpleDraweeView fvDiaBg;
    private Context context;
    /**
     * Card-count choices, where the key is the count; onNumChanged keeps this single-choice by
     * selecting the tapped item and clearing all the others.
     */
    private List<OptionItem> numOptions = new ArrayList<>();
    /**
     * Grade choices; index 0 is the all-grades entry with key 0, and the handlers and
     * refreshTypeOptions rely on it being at that position.
     */
    private List<OptionItem> levelOptions = new ArrayList<>();
    /**
     * One entry per grade that appears in both grade4attr and levelOptions; the key is the grade
     * number and the value is a comma-separated list of type names.
     */
    private List<OptionItem> gradeTypeOptions = new ArrayList<>();
    /**
     * Distinct type names in first-seen order, starting with "全部"; it is rebuilt together with
     * typeOptions.
     */
    private List<String> typeNames = new ArrayList<>();
    /**
     * Type choices built from typeNames; their keys stay 0, so types are saved and restored by
     * name rather than by key.
     */
    private List<OptionItem> typeOptions = new ArrayList<>();
    private DialogSetAdpter numAdapter;
    private DialogSetAdpter levelAdapter;
    private DialogSetAdpter typeAdapter;
    /**
     * Parsed card setting; it stays null when no setting is stored, and onClick checks it before
     * clearing the saved level.
     */
    private CardListResponse cardSetResponse;
    /**
     * Layout factor from uiUtils; every design size in this class is multiplied by it and
     * truncated to whole pixels.
     */
    private float scale;

    /**
     * Order matters: views must be bound before applyScaledLayout touches them, the lists must be
     * loaded before restoreSelections marks them, and the adapters must exist before
     * restoreSelections calls setItems on them.
     */
    public DialogWordCardSet(Context context) {
        super(context, R.style.customDialog);
        this.context = context;
        scale = uiUtils.getPrefScal(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_wordcard_set, null);
        setCancelable(true);
        //返回键是否可用
        setContentView(view);
        ButterKnife.bind(this);
        applyScaledLayout();
        loadCardOptions();
        setupAdapters();
        restoreSelections();
    }

    /**
     * isSelected is the tapped item's state at its last bind. Tapping a selected grade removes it
     * only while another grade is also selected, so one always stays on. Tapping the unselected
     * all-grades entry clears every other grade. Tapping any other unselected grade drops the
     * all-grades entry and adds that grade. Every change rebuilds the type list.
     */
    private void onLevelChanged(int position, boolean isSelected, OptionItem item) {
        LogUtils.e("OnLevelChange  " + position + "   " + isSelected + "   " + item.getValue());
        // Positions beyond the current list are ignored.
        if (levelOptions != null && levelOptions.size() > position) {
            if (isSelected) {
                int sum = 0;
                for (OptionItem optionItem : levelOptions) {
                    if (optionItem.isIfSelected()) {
                        sum++;
                    }
                }
                // Example: with grades 2 and 3 selected (sum 2), tapping grade 3 leaves only grade
                // 2; with only grade 2 selected (sum 1), the tap is ignored.
                if (sum > 1) {
                    levelOptions.get(position).setIfSelected(false);
                    levelAdapter.setItems(levelOptions);
                    refreshTypeOptions();
                }
            } else {
                //恢复为选中
                if (position == 0) {
                    //全部
                    for (OptionItem optionItem : levelOptions) {
                        optionItem.setIfSelected(false);
                    }
                    levelOptions.get(0).setIfSelected(true);
                    levelAdapter.setItems(levelOptions);
                    refreshTypeOptions();
                } else {
                    levelOptions.get(0).setIfSelected(false);
                    levelOptions.get(position).setIfSelected(true);
                    levelAdapter.setItems(levelOptions);
                    refreshTypeOptions();
                }
            }
        }
    }

    /**
     * Tapping an unselected count selects it alone; tapping the selected count does nothing, so
     * the current count stays chosen.
     */
    private void onNumChanged(int position, boolean isSelected, OptionItem item) {
        LogUtils.e("OnNumChange  " + position + "   " + isSelected + "   " + item.getValue());
        if (!isSelected) {
            //当前未选中
            if (numOptions != null && numOptions.size() > position) {
                for (int i = 0; i < numOptions.size(); i++) {
                    OptionItem optionItem = numOptions.get(i);
                    if (i == position) {
                        optionItem.setIfSelected(true);
                    } else {
                        optionItem.setIfSelected(false);
                    }
                }
                numAdapter.setItems(numOptions);
            }
        }
    }

    /**
     * Applies the same rules as onLevelChanged to typeOptions, with index 0 as the all-types
     * entry, but there is no further list to rebuild.
     */
    private void onTypeChanged(int position, boolean isSelected, OptionItem item) {
        LogUtils.e("OnTypeChange  " + position + "   " + isSelected + "   " + item.getValue());
        if (typeOptions != null && typeOptions.size() > position) {
            if (isSelected) {
                int sum = 0;
                for (OptionItem optionItem : typeOptions) {
                    if (optionItem.isIfSelected()) {
                        sum++;
                    }
                }
                if (sum > 1) {
                    typeOptions.get(position).setIfSelected(false);
                    typeAdapter.setItems(typeOptions);
                }
            } else {
                //恢复为选中
                if (position == 0) {
                    //全部
                    for (OptionItem optionItem : typeOptions) {
                        optionItem.setIfSelected(false);
                    }
                    typeOptions.get(0).setIfSelected(true);
                    typeAdapter.setItems(typeOptions);
                } else {
                    typeOptions.get(0).setIfSelected(false);
                    typeOptions.get(position).setIfSelected(true);
                    typeAdapter.setItems(typeOptions);
                }
            }
        }
    }

    /**
     * Rebuilds the type choices from the grades now selected. With the all-grades entry on, it
     * merges the type lists of every grade in gradeTypeOptions; otherwise it uses only the entries
     * whose key matches a selected grade. Names are split on commas and deduplicated in first-seen
     * order after "全部", and the previous type selection is dropped. Example: grade 1 "a,b" and
     * grade 2 "b,c", both selected, give 全部, a, b, c.
     */
    private void refreshTypeOptions() {
        typeNames.clear();
        typeNames = new ArrayList<>();
        // clear() also empties the list the type adapter still holds, until setItems hands it the
        // new list at the end.
        typeOptions.clear();
        typeOptions = new ArrayList<>();
        typeNames.add("全部");
        if (levelOptions.get(0).isIfSelected()) {
            for (OptionItem item : gradeTypeOptions) {
                if (!commonUtils.isEmpty(item.getValue())) {
                    String[] arrays = item.getValue().split(",");
                    if (arrays.length > 0) {
                        for (String item2 : arrays) {
                            if (!typeNames.contains(item2)) {
                                typeNames.add(item2);
                            }
                        }
                    }
                }
            }
        } else {
            for (OptionItem item : levelOptions) {
                if (item.isIfSelected()) {
                    for (OptionItem item2 : gradeTypeOptions) {
                        // Only the first gradeTypeOptions entry with a matching grade key is used,
                        // because the break stops the search there.
                        if (item2.getKey() == item.getKey()) {
                            if (!commonUtils.isEmpty(item2.getValue())) {
                                String[] arrays = item2.getValue().split(",");
                                if (arrays.length > 0) {
                                    for (String item3 : arrays) {
                                        if (!typeNames.contains(item3)) {
                                            typeNames.add(item3);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        for (String item : typeNames) {
            OptionItem optionItem = new OptionItem();
            optionItem.setValue(item);
            typeOptions.add(optionItem);
        }
        // Index 0 exists because "全部" was added first, so only the all-types entry ends up
        // selected.
        typeOptions.get(0).setIfSelected(true);
        typeAdapter.setItems(typeOptions);
    }

    /**
     * Creates three 3-column grids that use the same adapter class; each adapter's listener
     * forwards clicks to its own handler, which edits that list and calls setItems on the same
     * adapter.
     */
    private void setupAdapters() {
        GridLayoutManager mgr1 = new GridLayoutManager(getContext(), 3);
        numAdapter = new DialogSetAdpter();
        rcyViewNum.setLayoutManager(mgr1);
        rcyViewNum.setAdapter(numAdapter);

        GridLayoutManager mgr2 = new GridLayoutManager(getContext(), 3);
        levelAdapter = new DialogSetAdpter();
        rcyViewLevel.setLayoutManager(mgr2);
        rcyViewLevel.setAdapter(levelAdapter);

        GridLayoutManager mgr3 = new GridLayoutManager(getContext(), 3);
        typeAdapter = new DialogSetAdpter();
        rcyViewType.setLayoutManager(mgr3);
        rcyViewType.setAdapter(typeAdapter);

        numAdapter.setBtListener(new OnOptionSelectListener() {
            @Override
            public void onSelectionChanged(int position, boolean isSelected, OptionItem item) {
                onNumChanged(position, isSelected, item);
            }
        });
        levelAdapter.setBtListener(new OnOptionSelectListener() {
            @Override
            public void onSelectionChanged(int position, boolean isSelected, OptionItem item) {
                onLevelChanged(position, isSelected, item);
            }
        });
        typeAdapter.setBtListener(new OnOptionSelectListener() {
            @Override
            public void onSelectionChanged(int position, boolean isSelected, OptionItem item) {
                onTypeChanged(position, isSelected, item);
            }
        });
    }

    /**
     * Marks the stored picks: the count whose key equals the saved card count, each grade listed
     * in the saved level string, and each type whose name matches the saved type string ignoring
     * case. A group with no match falls back to its first entry. The type list is built from the
     * restored grades the same way refreshTypeOptions does, then all three lists are pushed to
     * their adapters.
     */
    private void restoreSelections() {
        boolean isSelected = false;
        int cardNumS;
        String cardLevel;
        String cardType;
        cardNumS = UserPrefs.getInstance().getCardNumS();
        cardLevel = UserPrefs.getInstance().getCardLevel();
        cardType = UserPrefs.getInstance().getCardType();
        //默认选中
        for (OptionItem item : numOptions) {
            if (item.getKey() == cardNumS) {
                isSelected = true;
                item.setIfSelected(true);
            } else {
                item.setIfSelected(false);
            }
        }
        if (!isSelected) {
            // loadCardOptions always leaves at least the default counts in numOptions.
            numOptions.get(0).setIfSelected(true);
        }
        isSelected = false;
        //年级
        if (!commonUtils.isEmpty(cardLevel)) {
            // Saved levels look like "2,3," from onClick, and String.split drops the trailing
            // empty piece, giving "2" and "3". Non-numeric pieces and grades no longer offered are
            // skipped.
            String[] arrays = cardLevel.split(",");
            if (arrays.length > 0) {
                for (String item : arrays) {
                    if (commonUtils.isNumeric(item)) {
                        for (OptionItem optionItem : levelOptions) {
                            if (optionItem.getKey() == Integer.valueOf(item)) {
                                optionItem.setIfSelected(true);
                                isSelected = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (!isSelected) {
            levelOptions.get(0).setIfSelected(true);
        }

        typeNames.add("全部");
        if (levelOptions.get(0).isIfSelected()) {
            for (OptionItem item : gradeTypeOptions) {
                if (!commonUtils.isEmpty(item.getValue())) {
                    LogUtils.e("Type  " + item.getValue());
                    String[] arrays = item.getValue().split(",");
                    if (arrays.length > 0) {
                        for (String item2 : arrays) {
                            if (!typeNames.contains(item2)) {
                                typeNames.add(item2);
                            }
                        }
                    }
                }
            }
        } else {
            for (OptionItem item : levelOptions) {
                if (item.isIfSelected()) {
                    for (OptionItem item2 : gradeTypeOptions) {
                        if (item2.getKey() == item.getKey()) {
                            if (!commonUtils.isEmpty(item2.getValue())) {
                                LogUtils.e("Type  " + item2.getValue());
                                String[] arrays = item2.getValue().split(",");
                                if (arrays.length > 0) {
                                    for (String item3 : arrays) {
                                        if (!typeNames.contains(item3)) {
                                            typeNames.add(item3);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        isSelected = false;
        //类型
        if (!commonUtils.isEmpty(cardType)) {
            // Saved types look like "a,b," and are matched against typeNames ignoring case; saved
            // names that are not in typeNames are dropped.
            String[] arrays = cardType.split(",");
            if (arrays.length > 0) {
                for (String item : typeNames) {
                    OptionItem optionItem = new OptionItem();
                    optionItem.setValue(item);
                    for (String item2 : arrays) {
                        if (item.toLowerCase().equals(item2.toLowerCase())) {
                            optionItem.setIfSelected(true);
                            isSelected = true;
                            break;
                        }
                    }
                    typeOptions.add(optionItem);
                }
            }
        } else {
            for (String item : typeNames) {
                OptionItem optionItem = new OptionItem();
                optionItem.setValue(item);
                typeOptions.add(optionItem);
            }
        }
        // Falls back to the all-types entry when no saved type matched.
        if (!isSelected) {
            typeOptions.get(0).setIfSelected(true);
        }
        numAdapter.setItems(numOptions);
        levelAdapter.setItems(levelOptions);
        typeAdapter.setItems(typeOptions);
    }

    /**
     * Builds the count and grade choices from the stored card-setting string and collects each
     * offered grade's type list. Before parsing, the string loses its surrounding quotes and is
     * turned into JSON: backslashes are removed, quoted arrays lose their quotes, and single
     * quotes become double quotes. Counts come from the comma-separated cardcount, skipping
     * non-numeric entries, with 5, 10 and 15 used when none are usable.
     */
    private void loadCardOptions() {
        numOptions.clear();
        levelOptions.clear();
        gradeTypeOptions.clear();
        typeNames.clear();
        typeOptions.clear();
        numOptions = new ArrayList<>();
        levelOptions = new ArrayList<>();
        gradeTypeOptions = new ArrayList<>();
        typeNames = new ArrayList<>();
        typeOptions = new ArrayList<>();
        // Added before any return, so levelOptions is never empty and index 0 is the all-grades
        // entry.
        levelOptions.add(new OptionItem(0, "全 部"));
        String setStr = UserPrefs.getInstance().getCardSetting();
        if (commonUtils.isEmpty(setStr)) {
            numOptions.add(new OptionItem(5, "5 张"));
            numOptions.add(new OptionItem(10, "10 张"));
            numOptions.add(new OptionItem(15, "15 张"));
        } else {
            // Example: a stored value wrapped in double quotes has its first and last quote
            // removed here, before the inner escapes are undone.
            if (setStr.startsWith("\"")) {
                setStr = setStr.replaceFirst("\"", "");
            }
            if (setStr.endsWith("\"")) {
                setStr = setStr.substring(0, setStr.length() - 1);
            }
            setStr = setStr.replace("\\", "").replace("\"[", "[").replace("]\"", "]").replace("\'", "\"");
            LogUtils.e("setStr  " + setStr);
            cardSetResponse = JsonUtils.objectFromJson(setStr, CardListResponse.class);
            // With no parse result or no cardcount, this returns with the 5/10/15 default counts
            // and only the "全 部" level.
            if (cardSetResponse == null || commonUtils.isEmpty(cardSetResponse.getCardcount())) {
                numOptions.add(new OptionItem(5, "5 张"));
                numOptions.add(new OptionItem(10, "10 张"));
                numOptions.add(new OptionItem(15, "15 张"));
                return;
            }
            String[] arraySets = cardSetResponse.getCardcount().split(",");
            if (arraySets.length > 0) {
                for (int i = 0; i < arraySets.length; i++) {
                    if (commonUtils.isNumeric(arraySets[i])) {
                        numOptions.add(new OptionItem(Integer.valueOf(arraySets[i]), arraySets[i] + " 张"));
                    }
                }
                if (numOptions.size() <= 0) {
                    numOptions.add(new OptionItem(5, "5 张"));
                    numOptions.add(new OptionItem(10, "10 张"));
                    numOptions.add(new OptionItem(15, "15 张"));
                }
            } else {
                numOptions.add(new OptionItem(5, "5 张"));
                numOptions.add(new OptionItem(10, "10 张"));
                numOptions.add(new OptionItem(15, "15 张"));
            }
            // Grade numbers 1 to 6 get fixed labels; any other number, such as "7", is shown as
            // "7年级". Non-numeric pieces are skipped.
            arraySets = commonUtils.isEmpty(cardSetResponse.getGrade()) ? new String[0] : cardSetResponse.getGrade().split(",");
            if (arraySets.length > 0) {
                for (int i = 0; i < arraySets.length; i++) {
                    if (commonUtils.isNumeric(arraySets[i])) {
                        if ("1".equals(arraySets[i])) {
                            levelOptions.add(new OptionItem(1, "一年级"));
                        } else if ("2".equals(arraySets[i])) {
                            levelOptions.add(new OptionItem(2, "二年级"));
                        } else if ("3".equals(arraySets[i])) {
                            levelOptions.add(new OptionItem(3, "三年级"));
                        } else if ("4".equals(arraySets[i])) {
                            levelOptions.add(new OptionItem(4, "四年级"));
                        } else if ("5".equals(arraySets[i])) {
                            levelOptions.add(new OptionItem(5, "五年级"));
                        } else if ("6".equals(arraySets[i])) {
                            levelOptions.add(new OptionItem(6, "六年级"));
                        } else {
                            levelOptions.add(new OptionItem(Integer.valueOf(arraySets[i]), arraySets[i] + "年级"));
                        }
                    }
                }
            }
            // Type lists are collected only when at least one real grade exists, and a grade4attr
            // entry is kept only if its key is among the offered grades.
            if (levelOptions.size() > 1) {
                if (cardSetResponse.getCardlist() != null && cardSetResponse.getCardlist().getGrade4attr() != null && cardSetResponse.getCardlist().getGrade4attr().size() > 0) {
                    Map map = cardSetResponse.getCardlist().getGrade4attr();
                    Iterator itPrice = map.keySet().iterator();
                    while (itPrice.hasNext()) {
                        // Map keys are read as int so they can be compared with the grade keys.
                        int key = (int) itPrice.next();
                        LogUtils.e("MAP " + (String) map.get(key));
                        for (OptionItem item : levelOptions) {
                            if (item.getKey() == key) {
                                OptionItem typeItem = new OptionItem(key, (String) map.get(key));
                                gradeTypeOptions.add(typeItem);
                                LogUtils.e("typeItem    " + key + "  " + (String) map.get(key));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sizes are design pixels times scale, truncated; for example, scale 0.5 makes the back button
     * 75 by 47 px. This method also wires the save and back buttons to onClick.
     */
    private void applyScaledLayout() {
        uiUtils.setViewWidth(fvBack, (int) (scale * 150f));
        uiUtils.setViewHeight(fvBack, (int) (scale * 95f));

        uiUtils.setViewLayoutMargin(tvTitle, 0, (int) (scale * 20f), 0, 0);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 62.0f * scale);

        uiUtils.setViewWidth(fvSave, (int) (scale * 236f));
        uiUtils.setViewHeight(fvSave, (int) (scale * 88f));
        uiUtils.setViewLayoutMargin(fvSave, 0, (int) (scale * 20f), (int) (scale * 20f), 0);

        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 52f * scale);
        tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 52f * scale);
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, 52f * scale);

        fvSave.setOnClickListener(this);
        fvBack.setOnClickListener(this);
    }

    /**
     * Save writes the picks to UserPrefs and closes the dialog; back closes without writing. The
     * first selected count is saved if its key is positive. If the all-grades entry is selected,
     * the saved level is cleared, but only when the parsed setting has a grade list. Otherwise the
     * selected grade keys are joined with a trailing comma, for example "2,3,". Types are saved
     * the same way by name, and the all-types entry clears the saved type.
     */
    @Override
    public void onClick(View v) {
        if (v == fvSave) {
            if (numOptions != null && numOptions.size() > 0) {
                for (OptionItem item : numOptions) {
                    if (item.isIfSelected()) {
                        if (item.getKey() > 0) {
                            UserPrefs.getInstance().setCardNumS(item.getKey());
                            LogUtils.e("setCardNumS  " + item.getKey());
                        }
                        break;
                    }
                }
            }
            String typeStr = "";
            if (levelOptions != null && levelOptions.size() > 0) {
                if (levelOptions.get(0).isIfSelected()) {
                    if (cardSetResponse != null && !commonUtils.isEmpty(cardSetResponse.getGrade())) {
                        UserPrefs.getInstance().setCardLevel("");
                    }
                } else {
                    for (OptionItem item : levelOptions) {
                        if (item.isIfSelected()) {
                            typeStr += (item.getKey() + ",");
                        }
                    }
                    // Any joined key is at least two characters long, as in "2,", so this skips
                    // the write only when nothing was joined.
                    if (typeStr.length() > 1) {
                        UserPrefs.getInstance().setCardLevel(typeStr);
                        LogUtils.e("setCardLevel  " + typeStr);
                    }
                }
            }
            typeStr = "";
            if (typeOptions != null && typeOptions.size() > 0) {
                if (typeOptions.get(0).isIfSelected()) {
                    UserPrefs.getInstance().setCardType("");
                } else {
                    for (OptionItem item : typeOptions) {
                        if (item.isIfSelected()) {
                            typeStr += (item.getValue() + ",");
                        }
                    }
                    if (typeStr.length() > 1) {
                        UserPrefs.getInstance().setCardType(typeStr);
                        LogUtils.e("setCardType  " + typeStr);
                    }
                }
            }
            dismiss();
        } else if (v == fvBack) {
            dismiss();
        }
    }

    /**
     * Makes the window fill the screen at full width and height and removes the decor view padding
     * each time the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams a = getWindow().getAttributes();
        a.gravity = Gravity.BOTTOM;//底部对齐
        a.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度适应屏幕
        a.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(a);
    }

    /**
     * Sets the bitmap as the background of the fvDiaBg view; the views are bound in the
     * constructor, so this can be called at any point after construction.
     */
    public void setBackgroundImage(Bitmap bitmap) {
        fvDiaBg.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * Click callback from DialogSetAdpter, giving the row position, the item's selection state as
     * last bound, and the item itself.
     */
    interface OnOptionSelectListener {
        void onSelectionChanged(int position, boolean isSelected, OptionItem item);
    }

    /**
     * Shows one Button per OptionItem, with the button's selected state copied from the item's
     * ifSelected at bind time. It keeps the list passed to setItems as is, so the dialog's
     * handlers edit the same objects the adapter shows and then call setItems to redraw.
     */
    class DialogSetAdpter extends RecyclerView.Adapter<DialogSetAdpter.ViewHolder> {
        private List<OptionItem> items = new ArrayList<>();
        private OnOptionSelectListener listener;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new DialogSetAdpter.ViewHolder(inflater.inflate(R.layout.dialog_wordcard_set_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final OptionItem optionItem = items.get(position);
            uiUtils.setViewWidth(holder.rbItem, (int) (418f * scale));
            uiUtils.setViewHeight(holder.rbItem, (int) (114f * scale));
            holder.rbItem.setText(optionItem.getValue());
            if (optionItem.ifSelected) {
                holder.rbItem.setSelected(true);
            } else {
                holder.rbItem.setSelected(false);
            }
            holder.rbItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSelectionChanged(position, ((Button) (view)).isSelected(), optionItem);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 only if setItems was given null.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        public void setItems(List<OptionItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setBtListener(OnOptionSelectListener listener) {
            this.listener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.rbItem)
            Button rbItem;

            ViewHolder(View rb_opt) {
                super(rb_opt);
                ButterKnife.bind(this, rb_opt);
            }

        }
    }

    /**
     * One choice: the key is a count or grade number (0 for the all-grades entry and for every
     * type entry), the value is the label or type name, and ifSelected is the state the adapter
     * shows.
     */
    private class OptionItem extends BaseResponse {
        private int key;
        private String value;
        private boolean ifSelected;

        OptionItem() {
        }

        OptionItem(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public boolean isIfSelected() {
            return ifSelected;
        }

        public void setIfSelected(boolean ifSelected) {
            this.ifSelected = ifSelected;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

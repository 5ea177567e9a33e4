/*
 * Option row that records which of its items the user last checked. Each checkable button's tag
 * holds its index into the item list, onCheckedChanged stores that index when a button is checked,
 * and getNowSelectValue reads the value there. The three views are filled by the generated
 * binding.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.SelectableItem;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import java.util.List;

public class CustomWordCardType_LinerLayout extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.tvItemTitle)
    TextView tvItemTitle;
    @BindView(R.id.llyItemS)
    LinearLayout llyItemS;
    @BindView(R.id.llyItemMain)
    LinearLayout llyItemMain;
    private List<SelectableItem> items;
    private int selectedIndex;
    /**
     * Reads the value at the last checked index. It assumes selectedIndex is within the range of
     * the items given to the constructor, and it starts at index 0.
     */
    public String getNowSelectValue(){
        LogUtils.e("getNowSelectValue  "+items.get(selectedIndex).getValue());
        return items.get(selectedIndex).getValue();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            // The tag must be set and hold a whole number; only checks update the index, so
            // unchecking the previous button leaves the newly checked one in place.
            selectedIndex = Integer.valueOf(buttonView.getTag().toString());
        }

    }

    protected CustomWordCardType_LinerLayout(Context context, List<SelectableItem> items) {
        super(context);
        this.items = items;
    }
}

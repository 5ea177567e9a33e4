/*
 * Shows a horizontal, scrollable list of partner organisations parsed from the "mapAllData" intent
 * extra, with a two-step province-then-city picker that filters the list. onCreate parses the JSON
 * into partners and cityPartners, sets the scale factor, sizes the fixed views, then calls
 * indexCities and starts an intro audio clip from assets. indexCities builds the provinceCities
 * index and, if cityPartners has entries, shows every partner in the first entry's city. Tapping
 * tvMapCity opens a popup listing provinces; picking one swaps the same popup to that province's
 * cities, and picking a city shows only that city's partners. The picker's stage is held in
 * inCityLevel, provinceNames, cityNames and cityPopup, which onClick and itemClickListener share.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.map;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.OrgInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.SpinnerPopupWindow2;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import app.config.ApiConfig;
import app.config.AppConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MorePartnerActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.tvTtitle)
    TextView tvTtitle;
    @BindView(R.id.rlyTtile)
    RelativeLayout rlyTtile;
    @BindView(R.id.rlySelect)
    RelativeLayout rlySelect;
    @BindView(R.id.llySchoolList)
    LinearLayout llySchoolList;

    /**
     * Multiplier for every fixed pixel size in this class; it must be set before applyScaledLayout
     * and indexCities run, because indexCities can call showPartners, which also reads it.
     */
    private float scale;
    private int screenWidth;
    private int screenHeight;
    /**
     * Full partner list; every city filter is computed from it, and it stays empty if the intent
     * extra is empty.
     */
    private List<OrgInfo> partners = new ArrayList<OrgInfo>();
    private List<OrgInfo> cityPartners = new ArrayList<OrgInfo>();
    /**
     * Maps each province name to an inner HashMap whose keys are that province's city names (each
     * value is "city"). The inner map works as a set, so a city appears once per province. Menu
     * order follows HashMap iteration, not sorting.
     */
    private HashMap provinceCities = new HashMap();
    private List<String> provinceNames = new ArrayList<String>();
    private List<String> cityNames = new ArrayList<String>();
    /**
     * False while the popup lists provinces, true after a province has been picked and the popup
     * lists cities; itemClickListener uses it to decide what a tapped position means.
     */
    private boolean inCityLevel = false;
    private SpinnerPopupWindow2<String> cityPopup;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.tvMapCity)
    TextView tvMapCity;
    /**
     * Groups the partners by province and then by city. Three partners in cities A, A and B of one
     * province give that province the keys A and B.
     */
    private void indexCities() {
        if (partners != null && partners.size() > 0) {
            for (OrgInfo org : partners) {
                if (provinceCities.containsKey(org.getOas_province())) {
                    HashMap cities = new HashMap();
                    cities = (HashMap) provinceCities.get(org.getOas_province());
                    if (!cities.containsKey(org.getOas_city())) {
                        cities.put(org.getOas_city(), "city");
                        provinceCities.put(org.getOas_province(), cities);
                    }
                } else {
                    HashMap cities = new HashMap();
                    cities.put(org.getOas_city(), "city");
                    provinceCities.put(org.getOas_province(), cities);
                }
            }
        }
        // Rebuilds cityPartners from partners using the city of its first element, then displays
        // it. For example, if that element's city is X, the list shows every partner in X.
        if (cityPartners != null && cityPartners.size() >0){
            String curCity = cityPartners.get(0).getOas_city();
            cityPartners.clear();
            for (OrgInfo org:partners){
                if (curCity.equals(org.getOas_city())){
                    cityPartners.add(org);
                }
            }
            showPartners(cityPartners);
        }
    }

    /**
     * Sizes the title bar, back button and city selector in pixels from design values times scale;
     * with scale 0.5 the title bar becomes 51 px high. It also registers this activity as the
     * click listener for the back button and city label.
     */
    private void applyScaledLayout() {
        uiUtils.setViewHeight(rlyTtile, (int) (102 * scale));
        uiUtils.setViewHeight(fvBack, (int) (90 * scale));
        tvTtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (51 * scale));
        uiUtils.setViewHeight(rlySelect, (int) (245 * scale));
        uiUtils.setViewHeight(tvMapCity, (int) (100 * scale));
        uiUtils.setViewLayoutMargin(tvMapCity, 0,0,(int)(30*scale),0);
        tvMapCity.setTextSize(TypedValue.COMPLEX_UNIT_PX,(45*scale));
        tvMapCity.setPadding((int)(55*scale),(int)(20*scale),(int)(70*scale),(int)(20*scale));
        tvMapCity.setCompoundDrawablePadding((int) (30*scale));
        fvBack.setOnClickListener(this);
        tvMapCity.setOnClickListener(this);
    }

    private MediaPlayer mediaPlayer;
    /**
     * Loads MAP1.mp3 from assets into a new MediaPlayer and prepares it asynchronously so the UI
     * thread is not blocked. Any failure, such as a missing asset, is printed and the screen
     * carries on without sound.
     */
    private void playIntroAudio() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            String url = "MAP1.mp3";
            AssetFileDescriptor afd = getAssets().openFd(url);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Preparation can finish after the user has left, so the player is released
                    // instead of started if the activity is finishing.
                    if (!isFinishing()) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.release();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list and inflates one item per organisation, sizing each item's views from scale.
     * The city label shows the first entry's city. A null or empty list leaves the list empty and
     * the label unchanged.
     */
    private void showPartners(List<OrgInfo> partners) {
        llySchoolList.removeAllViews();
        if (partners != null && partners.size() > 0) {
            tvMapCity.setText(partners.get(0).getOas_city());
            for (OrgInfo item : partners) {
                LogUtils.e("item  "+item.getLocalMi());
                View mapItem = LayoutInflater.from(this).inflate(R.layout.activity_more_partner_adapter, null);
                LinearLayout llyMapItemMain = (LinearLayout) mapItem.findViewById(R.id.llyMapItemMain);
                SimpleDraweeView fvMapItemCover = (SimpleDraweeView) mapItem.findViewById(R.id.fvMapItemCover);
                LinearLayout llyMapText = (LinearLayout) mapItem.findViewById(R.id.llyMapText);
                TextView tvMapItemName = (TextView) mapItem.findViewById(R.id.tvMapItemName);
                TextView tvMapItemMi = (TextView) mapItem.findViewById(R.id.tvMapLolMi);
                SimpleDraweeView fvMapItemService = (SimpleDraweeView) mapItem.findViewById(R.id.fvMapItemService);
                // The item is attached before it is sized, so setViewWidth and setViewHeight act
                // on views that already have layout params from the parent.
                llySchoolList.addView(mapItem);

                uiUtils.setViewWidth(llyMapItemMain, (int) (376 * scale));
                uiUtils.setViewHeight(llyMapText, (int) (250 * scale));
                uiUtils.setViewLayoutMargin(tvMapItemName, 0, (int) (30 * scale), 0, 0);
                uiUtils.setViewLayoutMargin(tvMapItemMi, 0, (int) (20 * scale), 0, 0);
                tvMapItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (36 * scale));
                tvMapItemMi.setTextSize(TypedValue.COMPLEX_UNIT_PX, (34 * scale));
                uiUtils.setViewWidth(fvMapItemService, (int) (208 * scale));
                uiUtils.setViewHeight(fvMapItemService, (int) (82 * scale));

                //加载图片
                uiUtils.loadNetPage(fvMapItemCover,
                        ApiConfig.imageBaseUrl+ item.getOas_img(),
                        AppConfig.classPicDir, this);
                tvMapItemName.setText(item.getOas_org_name());
                // Distances are in metres. Below 1000 they are shown as whole metres; from 1000
                // they are shown in kilometres to one decimal, so 2345 becomes "2.3KM". At or
                // above AppConfig.maxShownDistanceMeters the text is fixed as ">5KM".
                if (item.getLocalMi() < AppConfig.maxShownDistanceMeters){
                    if (item.getLocalMi() >=1000){
                        float Km = (float)item.getLocalMi() / 1000;
                        DecimalFormat fnum  =   new DecimalFormat("0.0");

                        tvMapItemMi.setText(fnum.format(Km) +"KM");
                    }else {
                        tvMapItemMi.setText(item.getLocalMi() + "M");
                    }
                }else {
                    tvMapItemMi.setText(">5KM");
                }


                //关联电话
                fvMapItemService.setTag(item.getOas_org_mobile());
                fvMapItemService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the organisation's mobile number, set above, so each
                        // button dials its own partner.
                        String tag = String.valueOf(v.getTag());
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + tag));
                        startActivity(intent);
                    }
                });
            }
        }

    }

    /**
     * The back button finishes the activity. The city label dismisses any open picker and rebuilds
     * provinceNames from provinceCities keys each time. It then opens a new popup at the province
     * stage, sized to the label's width.
     */
    @Override
    public void onClick(View v) {
        if (v == fvBack){
            finish();
        }else if (v == tvMapCity){
            if (cityPopup != null && cityPopup.isShowing()) {
                cityPopup.dismiss();
            }
            provinceNames = new ArrayList<String>();
            inCityLevel = false;
            Set mapEntrySet = provinceCities.entrySet();
            String key;
            for (Iterator it = mapEntrySet.iterator(); it.hasNext(); ) {
                Map.Entry mapEntry = (Map.Entry) (it.next());
                key = String.valueOf(mapEntry.getKey());
                provinceNames.add(key);
            }
            cityPopup = new SpinnerPopupWindow2<String>(this, provinceNames, null, itemClickListener, tvMapCity.getHeight());
            cityPopup.setWidth(tvMapCity.getWidth());
            // The label shows its selected background while the popup is open; the dismiss
            // listener restores the normal background however the popup closes.
            tvMapCity.setBackgroundResource(R.drawable.xml_map_more_circle_select);
            cityPopup.setListBackground(R.drawable.shape_popupwindow_list_map);
            cityPopup.showAsDropDown(tvMapCity);
            cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvMapCity.setBackgroundResource(R.drawable.xml_map_more_circle);
                }
            });
        }
    }

    /**
     * 点击item之后的回调
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // A tap at province stage loads that province's city names into the same popup and keeps
        // it open. A tap at city stage closes the popup and shows only the partners whose city
        // equals the chosen name.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (inCityLevel) {
                cityPopup.dismiss();
                String keyCity = cityNames.get(position);
                List<OrgInfo> keyCityPartners = new ArrayList<OrgInfo>();
                for (OrgInfo org : partners) {
                    if (keyCity.equals(org.getOas_city())) {
                        keyCityPartners.add(org);
                    }
                }
                showPartners(keyCityPartners);
            } else {
                // cityNames is replaced rather than cleared, so the next city-stage tap indexes
                // the list for the province just chosen.
                cityNames = new ArrayList<String>();
                inCityLevel=true;
                String key = provinceNames.get(position);
                HashMap cityHash = (HashMap) provinceCities.get(key);
                Set ketSet  = cityHash.entrySet();
                String city;
                for (Iterator it = ketSet.iterator(); it.hasNext(); ) {
                    Map.Entry mapEntry = (Map.Entry) (it.next());
                    city = String.valueOf(mapEntry.getKey());
                    cityNames.add(city);
                    LogUtils.e("itemClickListener city  "+city);
                }
                //设置城市数据源
                cityPopup.setItems(cityNames);
            }

        }
    };

    /**
     * Order matters: views are bound before applyScaledLayout touches them, and the JSON is parsed
     * and scale set before indexCities may call showPartners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_partner);
        ButterKnife.bind(this);
        String allMapData = getIntent().getStringExtra("mapAllData");
        String siglCityData = getIntent().getStringExtra("mapAllData");
        // An empty extra leaves both lists empty, so indexCities shows nothing and the picker has
        // no provinces.
        if (!commonUtils.isEmpty(allMapData)){
            partners = JsonUtils.objectFromJsonArray(allMapData,OrgInfo.class);
        }
        if (!commonUtils.isEmpty(siglCityData)){
            cityPartners = JsonUtils.objectFromJsonArray(allMapData,OrgInfo.class);
        }
        scale = uiUtils.getScaling(this);
        screenWidth = uiUtils.getScreenWidth(this);
        screenHeight = uiUtils.getScreenHeight(this);
        applyScaledLayout();
        indexCities();
        playIntroAudio();
    }

    /**
     * Releases the audio player if one was created, so playback stops when the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null){
            mediaPlayer.release();
        }
    }
}

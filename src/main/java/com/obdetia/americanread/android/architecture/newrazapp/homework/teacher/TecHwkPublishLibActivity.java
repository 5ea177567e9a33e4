/*
 * Lets a teacher browse their homework library grouped by tags and copy a homework's items into a
 * shared list that is later published. Each onResume fetches the library through loadLibList.
 * showLibList then fills the tag tree adapter and builds one row per homework with addHwkRow. Each
 * row's total button opens a table of that homework's items (showItemPanel, addItemRow), and its
 * publish button merges the items into itemList (addItemsFromHwk). itemList is the list object
 * AppConfig.itemList held at onCreate, and exitPage goes to TecHwkPublishMainActivity only when
 * that list has entries.
 */
package com.obdetia.americanread.android.architecture.newrazapp.homework.teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.chat.TagExpandAdapter;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ItemInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.TagLibraryResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.HomeworkItem2;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.TagInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.TagTree;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity that handles its own clicks, the tag adapter's selection callback and child
 * clicks in the tag tree, so each listener registration below points back at this instance.
 */
public class TecHwkPublishLibActivity extends BaseActivity implements View.OnClickListener, TagExpandAdapter.OnTagSelectListener, ExpandableListView.OnChildClickListener {
    @BindView(R.id.fvBack)
    SimpleDraweeView fvBack;
    @BindView(R.id.fvHwkIcon)
    SimpleDraweeView fvHwkIcon;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.rlyTecTitle)
    RelativeLayout rlyTecTitle;
    @BindView(R.id.rlyLeft)
    RelativeLayout rlyLeft;
    @BindView(R.id.expendlist)
    ExpandableListView expendlist;
    @BindView(R.id.llyTableList)
    LinearLayout llyTableList;
    @BindView(R.id.tvItemNo)
    TextView tvItemNo;
    @BindView(R.id.fvItemClose)
    SimpleDraweeView fvItemClose;
    @BindView(R.id.rlyItemTtitle)
    RelativeLayout rlyItemTtitle;
    @BindView(R.id.tbyItems)
    TableLayout tbyItems;
    @BindView(R.id.rlyItemList)
    RelativeLayout rlyItemList;
    @BindView(R.id.tvWarn)
    TextView tvWarn;
    @BindView(R.id.rlyItemMain)
    RelativeLayout rlyItemMain;

    @BindView(R.id.tvHwkNo)
    TextView tvHwkNo;
    @BindView(R.id.tvHwkName)
    TextView tvHwkName;
    @BindView(R.id.tvItemNum)
    TextView tvItemNum;
    @BindView(R.id.tvHwkDeal)
    TextView tvHwkDeal;
    @BindView(R.id.llyListTitle)
    LinearLayout llyListTitle;

    /**
     * Factor that turns design-pixel sizes into real pixels; every size below is a design value
     * multiplied by it and truncated to int.
     */
    private float scale;
    private int screenWidth;
    private String teacherId;
    /**
     * Same object as AppConfig.itemList when onCreate ran, so items added here are visible to
     * exitPage and the publish screen without being passed along.
     */
    private List<ItemInfo> itemList;

    /**
     * Handle of the latest library request, kept so onStop can cancel it; each loadLibList call
     * replaces it.
     */
    private RequestHandle request;

    /**
     * Shared by every load and save step; the uiUtils show and close helpers receive it and hand
     * back the dialog to keep.
     */
    private ProgressDialog progressDialog;
    //标签列表
    private TagExpandAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initLayout and initAdapter, because both use the bound
        // views; scale must also be read first, since initLayout sizes everything with it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.techwk_pub_lib);
        ButterKnife.bind(this);
        scale=uiUtils.getScaling(this);
        screenWidth=uiUtils.getScreenWidth(this);
        teacherId = UserPrefs.getInstance().getUsrId();

        // Holds a reference, not a copy, so edits made in addItemsFromHwk reach
        // AppConfig.itemList.
        itemList= AppConfig.itemList;

        initLayout();
        initAdapter();
    }

    /**
     * Reloads the whole library with no tag filter on every resume, so returning from another
     * screen always shows fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressDialog=uiUtils.showProgressDialog("正在加载列表，请稍候...",this,progressDialog);
        loadLibList(teacherId,null);
    }

    /**
     * Cancels any request still in flight so its callbacks do not update this screen after it
     * stops; true allows a running request to be interrupted.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(request!=null){
            request.cancel(true);
        }
    }

    /**
     * Fetches the library for a teacher, optionally filtered by tag id (null from onResume, a
     * child tag's id from onChildClick), and passes the parsed response to showLibList.
     */
    private void loadLibList(String tchId,Long tagId){
        progressDialog=uiUtils.showProgressDialog("正在加载列表，请稍候...",this,progressDialog);
        // Without a network the dialog is closed and nothing is sent, so request keeps its
        // previous handle.
        if(!RazApi.hasNetwork(this)){
            uiUtils.closeProgressDialog(progressDialog);
            Toast.makeText(TecHwkPublishLibActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // Response handler: failure shows a service error; success parses the body only when
        // resultCode is 0.
        request=RazApi.getTchHwkLibList(this, tchId, tagId, new JsonResponseHandler(){
            @Override
            public void sendFailure(int arg0, Header[] arg1, JSONObject arg2, JSONArray arg3, String arg4, Throwable arg5) {
                uiUtils.closeProgressDialog(progressDialog);
                Toast.makeText(TecHwkPublishLibActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void sendSuccess(int arg0, Header[] arg1, JSONObject arg2, JSONObject arg3) {
                uiUtils.closeProgressDialog(progressDialog);
                try {
                    // resultCode 0 is the only accepted code; any other value shows a data-fetch
                    // error toast and leaves the current lists as they are.
                    if(arg3.getInt("resultCode")==0){
                        String result=arg3.toString();
                        LogUtils.e("repuestGetTchHwkLibList: "+result);
                        TagLibraryResponse libInfo= JsonUtils.objectFromJson(result, TagLibraryResponse.class);
                        showLibList(libInfo);
                    }else{
                        Toast.makeText(TecHwkPublishLibActivity.this,"数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body without an int resultCode lands here; it is only logged and the
                    // screen keeps its previous content.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sizes the title bar, tag column and item panel from design values; for example with scale
     * 0.75 the back button becomes (int)(150*0.75) = 112 px wide and 71 px tall.
     */
    private void initLayout(){
        uiUtils.setViewHeight(rlyTecTitle,(int)(103*scale));

        uiUtils.setViewWidth(fvBack,(int)(150*scale));
        uiUtils.setViewHeight(fvBack,(int)(95*scale));
        uiUtils.setViewWidth(fvHwkIcon,(int)(60*scale));
        uiUtils.setViewHeight(fvHwkIcon,(int)(60*scale));

        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(58*scale));

        uiUtils.setViewWidth(rlyLeft,(int)(500*scale));
        uiUtils.setViewWidth(expendlist,(int)(440*scale));

        uiUtils.setViewHeight(rlyItemTtitle,(int)(95*scale));
        uiUtils.setViewHeight(fvItemClose,(int)(83*scale));
        uiUtils.setViewWidth(fvItemClose,(int)(83*scale));
        uiUtils.setViewHeight(rlyItemList,(int)(870*scale));
        uiUtils.setViewWidth(rlyItemList,(int)(1146*scale));
        uiUtils.setViewHeight(tvItemNo,(int)(80*scale));

        tvWarn.setText(Html.fromHtml("当前无作业库。<br>请前往网页版 <font color='#00B0F0'>www.teacher-portal.example</font> 编辑您的作业库。"));

        // Clicks on the close button, the back button and the item panel backdrop all go to
        // onClick; the backdrop has no branch there, so its click does nothing.
        fvItemClose.setOnClickListener(this);
        fvBack.setOnClickListener(this);
        rlyItemMain.setOnClickListener(this);
    }


    /**
     * Connects the tag tree: the adapter reports selections to this activity and child clicks
     * trigger a filtered reload.
     */
    private void initAdapter(){
        adapter=new TagExpandAdapter(this,scale);
        adapter.setListener(this);
        expendlist.setAdapter(adapter);
        // A null group indicator hides the list's built-in expand arrow.
        expendlist.setGroupIndicator(null);
        expendlist.setOnChildClickListener(this);
    }

    /**
     * Rebuilds both panes from one response: the tag tree on the left and the homework rows on the
     * right.
     */
    private void showLibList(TagLibraryResponse libInfo){
        // Old rows and groups are cleared first, so each reload replaces the content instead of
        // appending to it.
        llyTableList.removeAllViews();
        adapter.clearGroups();
        // Homework rows are drawn only inside this branch, so a response with no tags shows the
        // empty warning even if it carries homework entries.
        if(libInfo.getTagList()!=null&&libInfo.getTagList().size()>0){
            // The response's tag_id is passed along with the groups, presumably so the adapter can
            // mark the current selection.
            adapter.appendGroups(libInfo.getTagList(),libInfo.getTag_id());
            // Expands only the first group holding a child whose tag id equals the response's tag
            // id; ifFind stops the outer loop once the inner loop has found it.
            boolean ifFind=false;
            for(int i=0;i<libInfo.getTagList().size();i++){
                TagTree info=libInfo.getTagList().get(i);
                if(info.getChildList()!=null&&info.getChildList().size()>0){
                    for(int a=0;a<info.getChildList().size();a++){
                        TagInfo aInfo=info.getChildList().get(a);
                        // Long.equals compares values, so a child id of 5 matches a response tag
                        // id of 5; a null response tag id matches nothing, and no group expands.
                        if(aInfo.getTag_id().equals(libInfo.getTag_id())){
                            LogUtils.e("选中TAG ID Find "+libInfo.getTag_id());
                            expendlist.expandGroup(i);
                            ifFind=true;
                            break;
                        }
                    }
                }
                if(ifFind){
                    break;
                }
            }
            // Tags exist, so the empty-library warning is hidden even when this tag has no
            // homework rows.
            tvWarn.setVisibility(View.GONE);
            // Row numbers are 0-based here; addHwkRow shows them as no+1.
            if(libInfo.getHwklibList()!=null&&libInfo.getHwklibList().size()>0){
                for(int i=0;i<libInfo.getHwklibList().size();i++){
                    addHwkRow(libInfo.getHwklibList().get(i),i);
                }
            }

        }else{
            // The toast and warning text both tell the teacher to edit the library on the web.
            Toast.makeText(this,"无作业库数据，请到网站编辑您的作业库",Toast.LENGTH_SHORT).show();
            tvWarn.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Inflates one library row showing the position, title and item count, plus two buttons that
     * act on this homework through the captured final info.
     */
    private void addHwkRow(final HomeworkInfo info, int no){
        View view=LayoutInflater.from(this).inflate(R.layout.techwk_pub_libadapter,null);
        TextView tvNum=(TextView)view.findViewById(R.id.tvNum);
        // no is the 0-based index from showLibList, so the first row reads 1.
        tvNum.setText(String.valueOf(no+1));
        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scale));
        TextView tvName=(TextView)view.findViewById(R.id.tvName);
        tvName.setText(info.getHwk_title());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scale));
        RelativeLayout rlyTotal=(RelativeLayout)view.findViewById(R.id.rlyTotal);
        uiUtils.setViewWidth(rlyTotal,(int)(162*scale));
        uiUtils.setViewHeight(rlyTotal,(int)(68*scale));
        // Opens the item table for this homework; rows are appended to tbyItems until the close
        // button removes them.
        rlyTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemPanel(info);
            }
        });
        TextView tvTotal=(TextView)view.findViewById(R.id.tvTotal);
        tvTotal.setText(String.valueOf(info.getHwk_item_cot()));
        tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30*scale));
        // The right margin of 80 design px offsets the count inside its 162-px button area.
        uiUtils.setViewLayoutMargin(tvTotal,0,0,(int)(80*scale),0);

        SimpleDraweeView fvPublish=(SimpleDraweeView)view.findViewById(R.id.fvPublish);
        uiUtils.setViewWidth(fvPublish,(int)(162*scale));
        uiUtils.setViewHeight(fvPublish,(int)(68*scale));
        // Copies this homework's items into itemList; the screen stays open so more homework can
        // be added.
        fvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addItemsFromHwk(info);
            }
        });
        llyTableList.addView(view);
    }

    /**
     * Reloads the library filtered by the clicked child tag; i is the group position and i1 the
     * child position in the adapter's groups.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
        // Stays 0L if the lookup throws (for example a group with a null child list), so the
        // reload is then sent with tag id 0 rather than null.
        Long tagId=0L;
        try{
            TagTree tree=adapter.getGroups().get(i);
            TagInfo info=tree.getChildList().get(i1);
            tagId=info.getTag_id();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        loadLibList(teacherId,tagId);

        // Returning true marks the click as handled.
        return true;
    }

    /**
     * Handles the back button and the item-panel close button; the panel backdrop also routes here
     * but matches neither branch.
     */
    @Override
    public void onClick(View view) {
        if(view==fvBack){
            exitPage();
        }else if(view==fvItemClose){
            // Hides the panel and then removes the table's rows from the last index down to 1,
            // leaving the child at index 0 in place.
            rlyItemMain.setVisibility(View.GONE);
            for(int i=tbyItems.getChildCount();i>0;i--){
                tbyItems.removeView(tbyItems.getChildAt(i));
            }
        }
    }

    /**
     * The back key leaves through exitPage, so pressing back opens the publish screen when items
     * have been collected.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            exitPage();
        }
        // super still runs after exitPage, so default back handling also sees the event.
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Both branches finish this activity; the publish screen is opened only when
     * AppConfig.itemList exists and has at least one item.
     */
    private void exitPage(){
        if(AppConfig.itemList!=null&&AppConfig.itemList.size()>0){
            Intent intent=new Intent(this, TecHwkPublishMainActivity.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }

    /**
     * Shows the item panel and appends one table row per item of the given homework, numbered from
     * 1.
     */
    private void showItemPanel(HomeworkInfo info){
        rlyItemMain.setVisibility(View.VISIBLE);
        // A null Item_List adds no rows, as in addItemsFromHwk.
        for(int i=0;info.getItem_List()!=null&&i<info.getItem_List().size();i++){
            addItemRow(info.getItem_List().get(i),i);
        }

    }

    /**
     * Builds one table row of four cells: position, activity-type icon, cover image and name.
     */
    private void addItemRow(final HomeworkItem2 info, int no){
        TableRow tbyRow=new TableRow(this);
        // Width 0 with weight 2 lets the row share its width by weight; with weights 2, 2, 2 and 4
        // the cells get 20%, 20%, 20% and 40%, each 160*scale px tall.
        TableRow.LayoutParams layoutParams=new TableRow.LayoutParams(0,(int)(160*scale),2);
        RelativeLayout rlyNo=new RelativeLayout(this);
        rlyNo.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams rlyLayout=new RelativeLayout.LayoutParams((int)(120*scale),(int)(180*scale));
        // -1 is RelativeLayout.TRUE, which turns the center-in-parent rule on.
        rlyLayout.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        LinearLayout llyNo=new LinearLayout(this);
        llyNo.setLayoutParams(rlyLayout);

        LinearLayout.LayoutParams llyLayout=new LinearLayout.LayoutParams((int)(60*scale),(int)(60*scale));
        llyLayout.gravity= Gravity.CENTER;
        TextView tvNo=new TextView(this);
        tvNo.setLayoutParams(llyLayout);
        tvNo.setTextColor(0xff000000);
        tvNo.setGravity(Gravity.CENTER);
        tvNo.setText(String.valueOf(no+1));
        tvNo.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        llyNo.addView(tvNo);
        rlyNo.addView(llyNo);

        layoutParams=new TableRow.LayoutParams(0,(int)(160*scale),2);
        RelativeLayout rlyType=new RelativeLayout(this);
        rlyType.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams rlyTypeLayout=new RelativeLayout.LayoutParams((int)(58*scale),(int)(58*scale));
        rlyTypeLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        SimpleDraweeView fvIcon=new SimpleDraweeView(this);
        fvIcon.setLayoutParams(rlyTypeLayout);
        fvIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        if("ASSESS".equals(info.getDo_type())||"QUESTION".equals(info.getDo_type())){
            fvIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_type_icon_test));
        }else if("GAME".equals(info.getDo_type())){
            fvIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_type_icon));
        }else if("READ".equals(info.getDo_type())){
            fvIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_type_icon_wlistening));
        }else if("RECORD".equals(info.getDo_type())){
            fvIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_type_icon_recording));
        }else if("WRITING".equals(info.getDo_type())){
            fvIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_type_icon_writing));
        }else{
            // An unknown or null do_type falls back to the same icon as READ.
            fvIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_type_icon_wlistening));
        }
        rlyType.addView(fvIcon);

        layoutParams=new TableRow.LayoutParams(0,(int)(160*scale),2);
        RelativeLayout rlyImage=new RelativeLayout(this);
        rlyImage.setLayoutParams(layoutParams);
            SimpleDraweeView fvCover;
            fvCover = new SimpleDraweeView(this);
            // The orientation flag sets the cover box: 0 gives a landscape 150x100 design-px box,
            // and any other value gives a portrait 100x150 box.
            if (info.getItm_org_logovtclflg() == 0) {
                RelativeLayout.LayoutParams rlyImageLayout = new RelativeLayout.LayoutParams((int) (150 * scale), (int) (100 * scale));
                rlyImageLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                fvCover.setLayoutParams(rlyImageLayout);
            } else {
                RelativeLayout.LayoutParams rlyImageLayout = new RelativeLayout.LayoutParams((int) (100 * scale), (int) (150 * scale));
                rlyImageLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                fvCover.setLayoutParams(rlyImageLayout);
            }
            fvCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        // A non-empty item type picks the cover; an empty type shows a default book cover chosen
        // by the same orientation flag.
        if(!commonUtils.isEmpty(info.getItm_type())){
            LogUtils.e(info.getItm_type());
                // These book and media types load the remote logo from imageBaseUrl plus the
                // item's logo path, with AppConfig.coversDir passed to the loader.
                if("ABOOK".equals(info.getItm_type())||"EBOOK".equals(info.getItm_type())||"CONVERSITION".equals(info.getItm_type())||"PHONIC".equals(info.getItm_type())
                        ||"PHONIC_ROLL".equals(info.getItm_type())||"PHONIC_GROUP".equals(info.getItm_type())||"EXTENSIVE".equals(info.getItm_type())||"VIDEO".equals(info.getItm_type())){
                   // A type matched by none of the branches below gets no image, so its cover box
                   // stays empty.
                   uiUtils.loadNetPage(fvCover, ApiConfig.imageBaseUrl +info.getItm_org_logo(),AppConfig.coversDir,this);
                }else if ("VOCABULARY".equals(info.getItm_type())){
                    fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_vocabulary));
                }
                else {
                    // Game, upload, custom record or write, and exercise types each map to a
                    // bundled drawable.
                    if ("VOCABULARYCARD".equals(info.getItm_type())){
                        fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_vocabularycard));
                    }else if("MUSIC".equals(info.getItm_type())){
                        fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_music));
                    }else if("GAME_BEATMOUSE".equals(info.getItm_type())){
                        fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_beatmouse));
                    }else if("GAME_LINKTOUCH".equals(info.getItm_type())){
                        fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_linktouch));
                    }else if("GAME_PUZZLEBOBBLE".equals(info.getItm_type())){
                        fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_puzzlebobble));
                    }else if ("USER_UPLOAD".equals(info.getItm_type())||"LESITEM".equals(info.getItm_type())){
                        fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.item_user_upload));
                    }else if("CUSTRCD".equals(info.getItm_type())){
                        fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.item_icon_record));
                    }else if("CUSTWRT".equals(info.getItm_type())){
                        fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.item_icon_text));
                    }else if("EXERCISE".equals(info.getItm_type())){
                        fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_exercise));
                    }
                }
            }else{
                // Flag 0 uses book_default1 for the landscape box; any other value uses
                // book_default.
                if(info.getItm_org_logovtclflg()==0){
                    fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.book_default1));
                }else{
                    fvCover.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.book_default));
                }
            }
            rlyImage.addView(fvCover);
        // ABOOK covers get a badge: an overlay box the same size as the cover, centered over it,
        // with a 40x40 design-px icon pinned to its top-right corner.
        if("ABOOK".equals(info.getItm_type())){
            RelativeLayout rlyLable=new RelativeLayout(this);
            if (info.getItm_org_logovtclflg() == 0) {
                //构建容纳封面的相对布局
                RelativeLayout.LayoutParams coverLayout = new RelativeLayout.LayoutParams((int) (150 * scale), (int) (100 * scale));
                coverLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                rlyLable.setLayoutParams(coverLayout);
            } else {
                RelativeLayout.LayoutParams coverLayout = new RelativeLayout.LayoutParams((int) (100 * scale), (int) (150 * scale));
                coverLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                rlyLable.setLayoutParams(coverLayout);
            }
            SimpleDraweeView fvLabel=new SimpleDraweeView(this);
            // Adding ALIGN_PARENT_RIGHT and ALIGN_PARENT_TOP places the badge at the overlay's
            // corner, which is also the cover's corner.
            RelativeLayout.LayoutParams lableLayout=new RelativeLayout.LayoutParams((int)(40.0*scale),(int)(40.0*scale));
            lableLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            lableLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
            fvLabel.setLayoutParams(lableLayout);
            fvLabel.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/"+R.drawable.game_type_icon_ebook));

            rlyLable.addView(fvLabel);
            rlyImage.addView(rlyLable);
        }

        // Weight 4 gives the name cell 40% of the row width.
        layoutParams=new TableRow.LayoutParams(0,(int)(160*scale),4);
        TextView tvContent=new TextView(this);
        tvContent.setLayoutParams(layoutParams);
        tvContent.setTextColor(0xff000000);
        tvContent.setGravity(Gravity.CENTER);
        // The org name wins whenever it is non-null; custom record or write items fall back to
        // their custom content, and anything else shows blank.
        if(info.getItm_org_name()!=null){
            tvContent.setText(info.getItm_org_name());
        }else if("CUSTRCD".equals(info.getItm_type())||"CUSTWRT".equals(info.getItm_type())){
            tvContent.setText(info.getItm_cust_content());
        }else{
            tvContent.setText("");
        }
        // Long names are cut to one line and end with an ellipsis, so the row height stays at
        // 160*scale.
        tvContent.setMaxLines(1);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);


        // Cells are added in column order: number, type, cover, name.
        tbyRow.addView(rlyNo);
        tbyRow.addView(rlyType);
        tbyRow.addView(rlyImage);
        tbyRow.addView(tvContent);
        tbyItems.addView(tbyRow);
    }

    /**
     * Merges a homework's items into itemList, skipping items already present, and starts an
     * attachment download for each new item that has a file.
     */
    private void addItemsFromHwk(final HomeworkInfo info){
        progressDialog=uiUtils.showProgressDialog("数据保存张，请稍候...",this,progressDialog);
        // An empty or null item list adds nothing and only shows the empty-library toast.
        if((info.getItem_List()!=null)&&(info.getItem_List().size()>0)){
            for(HomeworkItem2 item:info.getItem_List()){
                boolean ifNew=true;
                // Scans the collected items for a duplicate; the loop stops at the first entry
                // that leaves ifNew false.
                for (ItemInfo old:itemList){
                    // An item matches when both type and org id are non-null and equal to an
                    // existing entry's; items missing either value are always added.
                    if((item.getItm_type() != null) && (item.getItm_org_id() != null) && (item.getItm_type().equals(old.getItm_type())) && (item.getItm_org_id() .equals(old.getItm_org_id()))){
                        ifNew=false;
                        // EBOOK duplicates also compare do_type, and an empty do_type is first set
                        // to READ on both the new and the existing item. So an existing EBOOK with
                        // org id 7 and an empty do_type becomes READ, and a new one with org id 7
                        // and do_type RECORD is still added.
                        if(item.getItm_type().equals("EBOOK")){
                            if(commonUtils.isEmpty(item.getDo_type())){
                                item.setDo_type("READ");
                            }
                            if(commonUtils.isEmpty(old.getDo_type())){
                                old.setDo_type("READ");
                            }
                            // On a do_type mismatch the scan goes on, so a later entry with the
                            // same type, org id and do_type can still mark the item as a
                            // duplicate.
                            if(!item.getDo_type().equals(old.getDo_type())){
                                LogUtils.e(item.getItm_id()+"  EBOOK  NEW");
                                ifNew=true;
                            }
                        }
                    }
                    // Leaves the scan as soon as a match has set ifNew false.
                    if(!ifNew){
                        break;
                    }
                }

                LogUtils.e("TYPE  "+item.getItm_type()+"   Itm_id  "+item.getItm_id()+" DO_TYPE "+item.getDo_type()+"  ifNew "+ifNew);
                // A new ItemInfo is built from the homework item's fields, with the orientation
                // flag copied into itm_logovtclflg.
                if(ifNew){
                    final ItemInfo toAdd=new ItemInfo();
                    toAdd.setItm_logovtclflg(item.getItm_org_logovtclflg());
                    toAdd.setItm_org_id(item.getItm_org_id());
                    toAdd.setItm_org_logo(item.getItm_org_logo());
                    toAdd.setItm_org_name(item.getItm_org_name());
                    toAdd.setItm_type(item.getItm_type());
                    toAdd.setItm_cust_content(item.getItm_cust_content());
                    // The attachment's file name is the last segment after splitting on '/', so a
                    // path ending in x/y/a.png saves as a.png under AppConfig.tempDir.
                    if(!commonUtils.isEmpty(item.getAtc_file())){
                        String[] temp=item.getAtc_file().split("/");
                        final String fileName=temp[temp.length-1];
                        LogUtils.e("fileName  "+fileName);
                        HttpUtils httpUtils=new HttpUtils();
                        // The download is asynchronous: toAdd goes into itemList before the file
                        // arrives, and its image is filled in only when the download succeeds.
                        httpUtils.download(ApiConfig.imageBaseUrl+item.getAtc_file(), AppConfig.tempDir+fileName, false, false, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                try {
                                    // The downloaded file is stored on the item as Base64 text; an
                                    // encoding error is only logged, and the image stays unset.
                                    toAdd.setImage(FileUtils.encodeBase64File(new File(AppConfig.tempDir+fileName)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // A failed download is only logged; the item stays in the list
                                // without an image.
                                LogUtils.e("文件下载失败  "+s);
                            }
                        });
                    }
                    // do_type here already holds READ when it was blank and matched an existing
                    // EBOOK entry above.
                    toAdd.setDo_type(item.getDo_type());
                    toAdd.setItm_id(item.getItm_id());
                    itemList.add(toAdd);
                }
            }
            Toast.makeText(this,"成功添加"+info.getItem_List().size()+"个作业项目",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this,"当前作业库为空，添加作业失败",Toast.LENGTH_SHORT).show();
        }


        // Closes right after the loop; attachment downloads started above finish later in their
        // own callbacks.
        uiUtils.closeProgressDialog(progressDialog);
    }
}

/*
 * Shows the course items of one product in a grid, reloaded from the server on every resume, and
 * opens each item according to its type. Book items (EBOOK, ABOOK) are first matched against local
 * zip files by data id and version. Missing books are fetched through a progress dialog whose
 * handler marks the item downloaded and calls onItemClick again, so the second pass unpacks the
 * zip or opens the player. Other types are launched through the network warning dialog.
 * pendingItem and pendingPosition link a download to its completion, and the AppConfig flags
 * mobileDataDownloadAllowed, missionType and missionStep are shared state read and changed here.
 */
package com.obdetia.americanread.android.architecture.newrazapp.course.personalcourse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.JsonResponseHandler;
import app.api.RazApi;
import app.book.list.BookListAdapter2;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.config.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.RequestHandle;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.CourseItemListResponse;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.GuideStep;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ItemInfo2;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ProductInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.BaseActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.Dialog_Introduction;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.DownloadProgressDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.ui.NetWarnDialog;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FileUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.JsonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Exercise.ExerciseMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Game.GameActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Phonics.PhonicsMainActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.Vocabulary.VocabularyActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComEbookPlayerActivity;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5ComPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.music.musicPlayActivity;
import com.obdetia.americanread.android.architecture.newrazapp.library.raz.AbookVedioPlayActivity;

import cz.msebera.android.httpclient.Header;

import model.ResourceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two onItemClick overloads exist: the adapter's (ItemInfo2, position) one does all the work, and
 * the AdapterView one only looks up the item and forwards to it.
 */
public class courseitemsActivity extends BaseActivity
implements BookListAdapter2.OnItemClickListener,View.OnClickListener,AdapterView.OnItemClickListener{
private SimpleDraweeView backView;
private SimpleDraweeView guideView;
private TextView titleText;
private RelativeLayout titleLayout;
private ProductInfo product;
private String accountId;
private ProgressDialog paProgressDialog;
private Intent launchIntent;
private float scaling;
private int screenWidth,screenHeight;
ItemInfo2 pendingItem; // 等待按钮点击的item 用于下载回调再次onItemClick
/**
 * Index into the adapter's list, set together with pendingItem in downloadResource and read by the
 * 5004 branch of downloadHandler.
 */
int pendingPosition;
// 下载内容
private DownloadProgressDialog downloadDialog;
/**
 * Fields rather than locals because zpHandler reads zipUrl later, when the network dialog answers;
 * they always describe the item last passed to downloadResource.
 */
String zipUrl,zipPath;//下载资源文件路径
private NetWarnDialog networkDialog;
Dialog_Introduction introDialog;
/**
 * Maps a book's data id (as a string) to the version of its local zip, where 0 means a zip with no
 * recorded version; it is replaced from FileUtils on every list load.
 */
private HashMap<String, Integer> downloadedBooks = new HashMap<String, Integer>();
private BookListAdapter2 adapter;
private PullToRefreshGridView pullRefreshGrid;
private GridView gridView; 
private String courseType;
private RequestHandle mRequestHandle;
protected  PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<View>() {
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
		// Abbreviated date and time of this pull, shown as the last-updated label before the list
		// is reloaded.
		String label = DateUtils.formatDateTime(courseitemsActivity.this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadCourseItems();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
		loadCourseItems();
	}
};

/**
 * 处理启动书本下载的Handler.
 */
Handler downloadHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		LogUtils.e("han  "+msg.what);
		// msg.obj must be an Integer here, because the cast and unboxing fail on anything else.
		if (msg.what == 10001) { // 更新进度
			int progress = (Integer) msg.obj;
			downloadDialog.setProgress(progress);
		} else if (msg.what == 9501) { // 下载完成
			// String.valueOf turns a null obj into "null", which is not "", so only an
			// empty-string payload skips the reopen.
			if(!"".equals(String.valueOf(msg.obj))){
				// The item is marked downloaded before reopening it, so onItemClick takes the
				// downloaded branch and unzips the file instead of starting another download.
				pendingItem.setDownloaded(1);
				onItemClick(pendingItem,pendingPosition);
			} 
		}  else if (msg.what == 5004 ) {
			//继续 下载走的回调
			ItemInfo2 resetItemInfo = adapter.getItems().get(pendingPosition);
			resetItemInfo.setDownloaded(0);
		}
	} // end handleMessage
};

/**
 * Receives answers from networkDialog for launches prepared in onItemClick; 2002 and 2003 both
 * start launchIntent and differ only in whether the mobile-data permission is remembered, so
 * launchIntent must already be set.
 */
Handler dialogHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 2001){
			networkDialog.dismiss();
		}
		if(msg.what == 2002){
			LogUtils.e("nmDialogShow 3G");
			// mobileDataDownloadAllowed stays set, so later downloads on the same non-Wi-Fi connection skip the
			// prompt.
			AppConfig.mobileDataDownloadAllowed = true;
			startActivity(launchIntent);
		}
		if(msg.what == 2003){
			LogUtils.e("nmDialogShow 3G");
			AppConfig.mobileDataDownloadAllowed = false;
			startActivity(launchIntent);
		}
	}
	
};

// 处理第一次进入界面的引导图层，点击事件取得焦点。 begin
private Handler guideHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LogUtils.e("onClickPage");
		if(AppConfig.missionType == 4) {
			if(AppConfig.missionStep == 4) {
				onItemClick(adapter.getItem(0),0);
				
			}
		}
	}
};

private void showGuide() {
	// The guide is built only when the counters are 4 and 3; after it is shown missionStep
	// becomes 4, so it appears once until the counter is changed elsewhere.
	if(AppConfig.missionType == 4) {
		if(AppConfig.missionStep == 3) {
		LogUtils.e("OnShowGuide");
		if(introDialog==null)
        	{
				introDialog = new Dialog_Introduction(this);
        	}
				// The 200 ms delay gives the grid time to lay out cells after
				// notifyDataSetChanged; getChildAt(0) is the first visible cell, whose relay_bgHwk
				// view becomes the tappable hole in the overlay.
				gridView.postDelayed(new Runnable()
			     {
					@Override
					public void run()
					{
						 View item = gridView.getChildAt(0);
						
						 // A single guide step with tapping enabled, so the tap is passed to
						 // guideHandler.
						 List<GuideStep> steps = new ArrayList<GuideStep>();
						 GuideStep step;
						    
						 step = new GuideStep();
						 step.setTransView(item.findViewById(R.id.relay_bgHwk));
						 step.setTransClckText("点这里");
						step.setTransIfClick(true);
						steps.add(step);
						
						introDialog.setGuideSteps(steps, null, guideHandler);
						introDialog.show();
						 AppConfig.missionStep=4;
					}
			     }, 200);			    			    	
				}
		}
	}
// end 引导层 

private void handleCourseList(CourseItemListResponse response){
// Reloading the local book map first lets versions reflect zips written since the last load, for
// example a download that just finished.
loadDownloadedBooks(); 
List<ItemInfo2> currentItems = response.getCourseItemList();
// A null or empty list clears the grid and shows a toast; the guide is not shown in that case.
if ((currentItems == null || currentItems.size() == 0) ) {
			Toast.makeText(courseitemsActivity.this, "没有任何数据", Toast.LENGTH_SHORT).show();	
			adapter.clearItems();
			adapter.notifyDataSetChanged();
	} else {
			// Sync runs before the items reach the adapter, so downloaded flags are already
			// correct when the cells are drawn.
			syncDownloadedBooks(currentItems);	
			adapter.clearItems();
			adapter.addItems(currentItems);
			adapter.notifyDataSetChanged();	
            adapter.refreshItem(0, gridView);
            // Called after the items are added, so the delayed guide finds a first cell in the
            // grid.
            showGuide();
			
	}
}

private void loadDownloadedBooks() {
	// The clear acts on the old map object; the field is then pointed at the freshly returned map.
	downloadedBooks.clear();
	downloadedBooks = FileUtils.getDownldBookList();
}

private void initGridView() {
adapter =  new BookListAdapter2(this,screenWidth,scaling);
adapter.setItemClickListener(this);
pullRefreshGrid = (PullToRefreshGridView) findViewById(R.id.pullGridView_listCCI);
pullRefreshGrid.setOnRefreshListener(refreshListener);
pullRefreshGrid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});	
// Pulling is turned off, so refreshListener is not used while this mode is set.
pullRefreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);
gridView=pullRefreshGrid.getRefreshableView();
gridView.setAdapter(adapter);		
}

private void initViews(){
	titleLayout = (RelativeLayout) findViewById(R.id.relay_titleCCI);
	backView = (SimpleDraweeView) findViewById(R.id.faceView_backCCI);
	titleText = (TextView) findViewById(R.id.tv_dataCCI);
	
	// Sizes are design units multiplied by scaling and cut to whole pixels: at scaling 1.5 the
	// title bar is 153 px high, the back button 225 by 142 px, and the text 85*0.72*1.5 = 91.8, so
	// 91 px.
	uiUtils.setViewHeight(titleLayout, (int)(102*scaling));
	uiUtils.setViewHeight(backView, (int)(95*scaling));
	uiUtils.setViewWidth(backView, (int)(150*scaling));				
	titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(85*0.72 *scaling));		
	// The empty-string prefix makes a null product name show as "null" instead of failing.
	titleText.setText(""+product.getProduct_name());
	guideView = (SimpleDraweeView) findViewById(R.id.faceView_guide);
	backView.setOnClickListener(this);
}





/**
 * Reconciles server items with local zips, for books only. Local version 0 with server version 7:
 * the zip is renamed to version 7, recorded and the item marked downloaded. Local 5 with server 7:
 * the old zip and its entry are removed and the item keeps the flag the server sent, so a tap
 * downloads version 7. Local 7 with server 7: marked downloaded. Items not in the map are left
 * unchanged.
 */
private void syncDownloadedBooks(List<ItemInfo2> items) {
	if(downloadedBooks != null && downloadedBooks.size() > 0) {
		for(ItemInfo2 itemInfo : items) {
			if("EBOOK".equals(itemInfo.getItm_type()) || "ABOOK".equals(itemInfo.getItm_type())) {	
				if(downloadedBooks.containsKey(String.valueOf(itemInfo.getItm_data_id()))) {
					if(downloadedBooks.get(String.valueOf(itemInfo.getItm_data_id())) != itemInfo.getVersion_id()) {// 版本不同
						if(downloadedBooks.get(String.valueOf(itemInfo.getItm_data_id())) == 0) { //本地未记录版本(老版本)
							downloadedBooks.put(String.valueOf(itemInfo.getItm_data_id()), itemInfo.getVersion_id());// 添加目录中本地zip的版本号
							FileUtils.bookRename(itemInfo.getItm_type(), String.valueOf(itemInfo.getItm_data_id()), 0, itemInfo.getVersion_id());
							itemInfo.setDownloaded(1);// 服务端资源已下载
						} else { // 版本不同 删除本地老资源和记录
							FileUtils.bookDelete(itemInfo.getItm_type(), String.valueOf(itemInfo.getItm_data_id()), 
									downloadedBooks.get(String.valueOf(itemInfo.getItm_data_id())));
							downloadedBooks.remove(String.valueOf(itemInfo.getItm_data_id()));
						}
					} else { // 版本相同 已下载 zip
						itemInfo.setDownloaded(1);
					}
				}
			}
		}
	}
}

/**
 * 获取课表下资源列表Item(listview list)
 */
private void loadCourseItems() {
	LogUtils.e("loadHwkItemGridView");
	// The only path into requestCourseItems, used by onResume and by both pull directions.
	requestCourseItems(accountId, product.getProduct_id());
}

/**
 * 课表下资源列表Item(listview list)
 * 
 * @param accountId
 * @param ProductId
 * 
 */

		private void requestCourseItems(String accountId, Long ProductId) {
			paProgressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, paProgressDialog);
			// Without a network the dialog is closed and nothing is requested, so the grid stays
			// empty after onResume cleared it.
			if (!RazApi.hasNetwork(this)) {
				uiUtils.closeProgressDialog(paProgressDialog);
				Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// The handle is kept so onStop can cancel a request still in flight.
			mRequestHandle = RazApi.getCourseItemList(this, accountId, ProductId, new JsonResponseHandler() {
				@Override
				public void sendSuccess(int statusCode, Header[] headers, JSONObject errorResponse, JSONObject response) {
					uiUtils.closeProgressDialog(paProgressDialog);
					CourseItemListResponse courseResponse;
					try {
						// Only resultCode 0 fills the grid; any other code shows a toast, and a
						// JSONException, such as a missing resultCode, is only printed, leaving
						// the grid unchanged.
						if (response.getInt("resultCode") == 0) {
							String json = response.toString();
							LogUtils.e("repuestGetCourseItemList: "+json);
							courseResponse = JsonUtils.objectFromJson(json, CourseItemListResponse.class);
							pullRefreshGrid.onRefreshComplete();
							handleCourseList(courseResponse);
						} else {
							
							Toast.makeText(courseitemsActivity.this, "拓展列表获取失败", Toast.LENGTH_SHORT).show();	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}				
				}

				@Override
				public void sendFailure(int statusCode, Header[] headers, JSONObject errorResponse, JSONArray errorResponseList,
						String responseString, Throwable throwable) {
					// On failure the progress dialog is closed and an error toast shown; the grid
					// keeps what it had.
					super.sendFailure(statusCode, headers, errorResponse, errorResponseList, responseString, throwable);
					uiUtils.closeProgressDialog(paProgressDialog);
					Toast.makeText(courseitemsActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
				}
		});
}


private void downloadResource(ItemInfo2 itemInfo, int postion) {
	LogUtils.e("EbookRscDown  ");
	// For ABOOK id 123 version 4 the URL ends in "A123.zip" and the local path in "A123_4.zip";
	// other books use "123.zip" and "123_4.zip". The version appears only in the local name, which
	// must match the path onItemClick rebuilds for EBOOK.
	if(("ABOOK").equals(itemInfo.getItm_type())){
		zipUrl = ApiConfig.zipUrlBase + "A" + itemInfo.getItm_data_id() + ".zip";
        zipPath = AppConfig.zipDir + "A" + itemInfo.getItm_data_id() + "_" + itemInfo.getVersion_id() +".zip";
	}else{
		zipUrl = ApiConfig.zipUrlBase + itemInfo.getItm_data_id() + ".zip";
        zipPath = AppConfig.zipDir + itemInfo.getItm_data_id() + "_" + itemInfo.getVersion_id() +".zip";
	}
	// Stored before any dialog opens so downloadHandler can reopen this item when the download
	// ends.
	pendingItem = itemInfo;
	pendingPosition = postion;
	// Created for each call; it waits for the network dialog's answer and starts the download only
	// on 2002 or 2003, ignoring every other code.
	Handler zpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// only the two "continue" answers start the download
			if(msg.what != 2002 && msg.what != 2003){
				return;
			}
			if(msg.what == 2002){
				LogUtils.e("nmDialogShow 3G");
				AppConfig.mobileDataDownloadAllowed = true;
			}
			if(msg.what == 2003){
				LogUtils.e("nmDialogShow 3G - 继续提示");
				AppConfig.mobileDataDownloadAllowed = false;
			}
			LogUtils.e("zip - url:" + zipUrl);

	        //放在这里新开对话框之前 将其关闭
	        if (downloadDialog != null && downloadDialog.isShowing()) {
	            //在销毁之前 先停止下载
	            downloadDialog.cancelDownload();
	            downloadDialog = null;
	        }

			Bundle data = new Bundle();
			data.putString("bookItem", itemInfo.toString());
			// The new dialog reports progress and completion to downloadHandler and is stretched
			// to the full screen size.
			downloadDialog = new DownloadProgressDialog(courseitemsActivity.this, downloadHandler, zipUrl, zipPath);
            downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(courseitemsActivity.this), uiUtils.getScreenHeight(courseitemsActivity.this));
			downloadDialog.show();
		}
	};
	// On a non-Wi-Fi connection the user is asked first unless mobileDataDownloadAllowed was already set by an
	// earlier "continue" answer.
	if (!RazApi.isWifiConnected(courseitemsActivity.this) && !AppConfig.mobileDataDownloadAllowed) {
		// The download starts later inside zpHandler, when the user answers.
		networkDialog.showWithHandler(zpHandler);
	} else {
		LogUtils.e("zip - url: " + zipUrl);
		LogUtils.e("zip - url:" + zipUrl);	
		//放在这里新开对话框之前 将其关闭
        if (downloadDialog != null && downloadDialog.isShowing()) {
            //在销毁之前 先停止下载
            downloadDialog.cancelDownload();
            downloadDialog = null;
        }

		// On Wi-Fi, or once mobile data is allowed, the same dialog is opened at once without
		// asking.
		downloadDialog = new DownloadProgressDialog(this, downloadHandler, zipUrl, zipPath);
        //点击某个对象查看，下载相关资源的Dialog显示出来
        downloadDialog.getWindow().setLayout(uiUtils.getScreenWidth(courseitemsActivity.this), uiUtils.getScreenHeight(courseitemsActivity.this));
		downloadDialog.show();
	}
}


/**
 * Builds a ResourceInfo from the item, then either launches a non-book activity through
 * networkDialog or, for books, dispatches on the downloaded flag: 2 in progress, 0 missing, 1
 * present. Any other flag value does nothing.
 */
@Override
public void onItemClick(ItemInfo2 itemInfo,int position) {
	LogUtils.e("onEventClick");
	
	ResourceInfo rscring = new ResourceInfo();
	rscring.setRsc_id(String.valueOf(itemInfo.getItm_data_id()));
	rscring.setRsc_version(itemInfo.getVersion_id());
	rscring.setRsc_name(itemInfo.getItm_data_name());
	rscring.setRsc_logo(itemInfo.getItm_data_icon());
	rscring.setRsc_logo_flag(itemInfo.getItm_iconvtclflg());
	
	//对Exercise类的资源重新定义
	if ("EXERCISE".equals(itemInfo.getItm_type()) && itemInfo.getItm_data_icon()!=null) {
		// An EXERCISE item with icon "X" becomes type "EXERCISE_X", which still matches the
		// startsWith("EXERCISE") branch below.
		rscring.setRsc_type("EXERCISE_"+itemInfo.getItm_data_icon());
	} else {
		rscring.setRsc_type(itemInfo.getItm_type());
	}
	//课表Id
	rscring.setData_id(String.valueOf(product.getProduct_id()));
	rscring.setData_type(courseType);
	rscring.setIshomework("0");

	if(!"EBOOK".equals(itemInfo.getItm_type()) && !"ABOOK".equals(itemInfo.getItm_type())) {
		String rscmsg = JsonUtils.jsonFromObject(rscring);
		LogUtils.e("rscmsg  "+rscmsg);
	    Bundle data = new Bundle();
	    data.putString("rscmsg", rscmsg);
		
        // The first matching branch wins. Games go to GameActivity only while the old-game flag is
        // 0, otherwise they fall through to h5ComPlayActivity. "VOCABULARYCARD" fails the exact
        // VOCABULARY match and reaches PhonicsMainActivity.
        if (UserPrefs.getInstance().getOldGameFlag()==0 && //新游戏
        		(("GAME_BEATMOUSE").equals(rscring.getRsc_type()) ||  // 打地鼠
        		("GAME_LINKTOUCH").equals(rscring.getRsc_type()) ||  // 连连看
        		("GAME_PUZZLEBOBBLE").equals(rscring.getRsc_type()))) { //泡泡龙
        	launchIntent = new Intent(this, GameActivity.class);
        }
		//启动Vocabulary界面
		else if (("VOCABULARY").equals(rscring.getRsc_type())){
            launchIntent = new Intent(this, VocabularyActivity.class);
        }
		//启动Exercise界面
		else if (rscring.getRsc_type().startsWith("EXERCISE")){
            launchIntent = new Intent(this, ExerciseMainActivity.class);
        }
		//启动Music界面
		else if (rscring.getRsc_type().startsWith("MUSIC")){
            launchIntent = new Intent(this, musicPlayActivity.class);
        }
		 //启动Phonics界面
        else if (rscring.getRsc_type().startsWith("PHONIC") || rscring.getRsc_type().startsWith("VOCABULARYCARD")){
            launchIntent = new Intent(this, PhonicsMainActivity.class);
        }
		else{
		launchIntent = new Intent(this, h5ComPlayActivity.class);
		}
		launchIntent.putExtras(data);
		// Starting launchIntent is left to the network dialog, whose 2002 and 2003 answers reach
		// dialogHandler.
		networkDialog.showWithIntent(launchIntent);
		}
	else if(itemInfo.getDownloaded() == 2){ // 下载中
		//关于下载的书的对话
		if(downloadDialog != null) {
			downloadDialog.show();
		} else {
			itemInfo.setDownloaded(0);
			downloadResource(itemInfo, position);
		}
	} else if (itemInfo.getDownloaded() == 0) { // 未下载
		downloadResource(itemInfo, position);
	} else if(itemInfo.getDownloaded() == 1){ // 已下载
		// Audio books open their player directly without unpacking here; being offline sets islook
		// to 1 in the message.
		if(("ABOOK").equals(itemInfo.getItm_type())){
			//下载dialog 销毁
			if(downloadDialog != null) {
				downloadDialog.dismiss();
			}
			if(!RazApi.hasNetwork(this)){
				rscring.setIslook(1);
				LogUtils.e("onDoListenClick islook 1  离线");
			}
			
			String rscmsg = JsonUtils.jsonFromObject(rscring);
			LogUtils.e("onDoListenClick rscmsg  "+rscmsg);
		    Bundle data = new Bundle();
		    data.putString("rscmsg", rscmsg);
		  
            launchIntent = new Intent(this, AbookVedioPlayActivity.class);
            launchIntent.putExtras(data);
            startActivity(launchIntent);
		
		}else{
		if(downloadDialog != null) {
			downloadDialog.setProgress(100);
		}
		// Rebuilds the EBOOK zip name from downloadResource (id_version.zip) and unpacks it into
		// the shared cache folder rsc/ebook, which every ebook uses.
		String filePath = AppConfig.zipDir + itemInfo.getItm_data_id() + "_" + itemInfo.getVersion_id() +".zip";
        String epubUnZipFolder = FileUtils.getAppCache(getApplicationContext(), "rsc/ebook");
        FileUtils.upZipFile(filePath,epubUnZipFolder);
        if((!courseitemsActivity.this.isFinishing()) && (downloadDialog != null)){
			downloadDialog.dismiss();
			}
		
		if(!RazApi.hasNetwork(this)){
			rscring.setIslook(1);
			LogUtils.e("onDoListenClick islook 1  离线");
		}
		
		rscring.setJsonBasepath("file://" + epubUnZipFolder+ "");
		String rscmsg = JsonUtils.jsonFromObject(rscring);	
		LogUtils.e("rscmsg  "+rscmsg);
	    Bundle data = new Bundle();
	    data.putString("rscmsg", rscmsg);
	  
	  launchIntent = new Intent(this, h5ComEbookPlayerActivity.class);
	  launchIntent.putExtras(data);
	  startActivity(launchIntent);
		
	 }
	} 


}


/**
 * 点击事件
 */
@Override
public void onClick(View v) {
	// Back closes the screen; tapping the guide image hides it and records it as done, so onCreate
	// keeps it hidden next time.
	if(v == backView){
		finish();
	
	}else if (v==guideView) {
		guideView.setVisibility(View.GONE);
		
		UserPrefs.getInstance().markCourseGuide03Done();
	}
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.course_c_itemui);

	Bundle bundle = getIntent().getExtras();
	// session carries the ProductInfo as JSON; an empty courseType falls back to PHG_READ.
	String session = bundle.getString("session");
	courseType = bundle.getString("courseType");
	product = JsonUtils.objectFromJson(session, ProductInfo.class);

	if (commonUtils.isEmpty(courseType))// 未传课表类型时使用默认值
	{
		courseType = "PHG_READ";
	}
	
	//userId
	accountId = UserPrefs.getInstance().getUsrId();

	scaling = uiUtils.getScaling(this);
	screenWidth = uiUtils.getScreenWidth(this);
	screenHeight = uiUtils.getScreenHeight(this);
	// Created before any item can be clicked, since both launch paths in onItemClick use it.
	networkDialog = new NetWarnDialog(this,dialogHandler,null);
	initGridView();
	initViews();
	// During mission step 3 the static guide image stays hidden, because showGuide draws its own
	// overlay after the list loads.
	if(AppConfig.missionType == 4 && AppConfig.missionStep == 3) {
		guideView.setVisibility(View.GONE);
	} else if(!UserPrefs.getInstance().isCourseGuide03Done()){ // 第一次进入 显示引导图
		guideView.setVisibility(View.VISIBLE); 
		guideView.setOnClickListener(this);
	} else { // 设置过 不显示
		guideView.setVisibility(View.GONE);
	}
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	LogUtils.e("onItemClick");
	// The grid position is used directly as the adapter index.
	ItemInfo2 itemInfo =adapter.getItem(position);
	onItemClick(itemInfo,position);
}



/**
 * 启动
 */
@Override
protected void onResume() {
	super.onResume();
	// The grid is emptied and reloaded on every resume, so returning from a player or a download
	// picks up new local versions.
	adapter.clearItems();
	adapter.notifyDataSetChanged();
	paProgressDialog = uiUtils.showProgressDialog("正在加载列表，请稍候...", this, paProgressDialog);
	// 刷新数据
	loadCourseItems();
}

/**
 * 停止
 */
@Override
protected void onStop() {
	super.onStop();
	// Leaving the screen cancels any running download, the pending list request and the guide
	// dialog; the next onResume reloads the list from scratch.
	if(null != downloadDialog && downloadDialog.isShowing()){
		downloadDialog.cancelDownload();
		downloadDialog.dismiss();
	}
	if(null != mRequestHandle)
		mRequestHandle.cancel(true);
	if(null!=introDialog){
		introDialog.dismiss();
		introDialog.cancel();
	}
	
}

/**
 * 销毁
 */
@Override
protected void onDestroy() {
	// No cleanup of its own beyond what onStop already did.
	super.onDestroy();
}


}

/*
 * Backs a list view with ItemInfo rows, each showing a 1-based number, an activity-type icon, a
 * cover picture, a name and delete and amend buttons. setItems swaps in the list and refreshes the
 * view. getView inflates or recycles a row, caches its child views in an ItemHolder, and sizes
 * each view by the scale factor read once in the constructor. The cover comes from the item type:
 * some types go through loadCover, which uses a file in AppConfig.coversDir if one exists and
 * otherwise shows the image at ApiConfig.imageBaseUrl and passes the same URL to
 * FrescoUtil.savePicture. Button taps are forwarded by position to the ItemActionListener set with
 * setActionListener.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import app.config.ApiConfig;
import app.config.AppConfig;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.ItemInfo;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.FrescoUtil;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.commonUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.io.File;
import java.util.List;

public class MainItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Multiplier applied to every pixel size in getView, set once in the constructor from
     * uiUtils.getScaling; for example, 1.5 turns the 57-unit type icon into (int) 85.5 = 85 px.
     */
    private float scale;
    /**
     * Held by reference, not copied; null counts as an empty list, because getCount then returns
     * 0.
     */
    private List<ItemInfo> items;

    /**
     * May stay null; each click handler checks it at tap time, so it can be set before or after
     * rows are drawn.
     */
    private ItemActionListener actionListener;

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so the list view asks getCount and
     * getView again; passing null empties the list.
     */
    public void setItems(List<ItemInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // A new row is inflated and its child views are looked up once, then stored as the row's
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.techwk_pub_mainadapter, null);
            holder.numView = (TextView) convertView.findViewById(R.id.tvNum);
            holder.rscNameView = (TextView) convertView.findViewById(R.id.tvRscName);
            holder.typeIcon = (SimpleDraweeView) convertView.findViewById(R.id.fvDotype);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rlyInfo);
            holder.picView = (SimpleDraweeView) convertView.findViewById(R.id.fvPic);
            holder.infoIcon = (SimpleDraweeView) convertView.findViewById(R.id.fvInfo);
            holder.deleteIcon = (SimpleDraweeView) convertView.findViewById(R.id.fvDelete);
            holder.amendIcon = (SimpleDraweeView) convertView.findViewById(R.id.fvAmend);


            convertView.setTag(holder);
        } else holder = (ItemHolder) convertView.getTag();


        if (items != null) {
            ItemInfo item = items.get(position);
            LogUtils.e("getDo_type  " + item.getDo_type() + "  getItm_type  " + item.getItm_type() + "  getItm_org_logo  " + item.getItm_org_logo() + "  getItm_org_id  " + item.getItm_org_id());
            // Positions are 0-based and the shown number is 1-based, so position 0 shows "1".
            holder.numView.setText(String.valueOf(position + 1));
            // The type icon is picked by do_type: ASSESS and QUESTION share one image, and READ
            // shares its image with any unmatched or null type.
            if ("ASSESS".equals(item.getDo_type()) || "QUESTION".equals(item.getDo_type())) {
                holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231651"));
            } else if ("GAME".equals(item.getDo_type())) {
                holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231647"));
            } else if ("READ".equals(item.getDo_type())) {
                holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231652"));
            } else if ("RECORD".equals(item.getDo_type())) {
                holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231653"));
            } else if ("WRITING".equals(item.getDo_type())) {
                holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231657"));
            } else {
                holder.typeIcon.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231652"));
            }
            // The type icon is kept square at 57 units times scale.
            uiUtils.setViewHeight(holder.typeIcon, (int) (57 * scale));
            uiUtils.setViewWidth(holder.typeIcon, (int) (57 * scale));

            // A null or 0 logo flag gives a landscape box 120 units wide and 80 high; any other
            // value gives a portrait box 80 wide and 120 high.
            if (item.getItm_logovtclflg() == null || item.getItm_logovtclflg() == 0) {
                uiUtils.setViewHeight(holder.infoLayout, (int) (80 * scale));
                uiUtils.setViewWidth(holder.infoLayout, (int) (120 * scale));
            } else {
                uiUtils.setViewHeight(holder.infoLayout, (int) (120 * scale));
                uiUtils.setViewWidth(holder.infoLayout, (int) (80 * scale));
            }
            // The 32-unit info icon shows only for ABOOK rows. It is set to GONE for every other
            // type, so a recycled row never keeps it.
            if ("ABOOK".equals(item.getItm_type())) {
                uiUtils.setViewHeight(holder.infoIcon, (int) (32 * scale));
                uiUtils.setViewWidth(holder.infoIcon, (int) (32 * scale));
                holder.infoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.infoIcon.setVisibility(View.GONE);
            }

            // Eight item types load a real cover through loadCover, and the other listed types use
            // fixed bundled images. An empty type gets a placeholder picked by the same logo flag
            // that shapes the box.
            if (!commonUtils.isEmpty(item.getItm_type())) {
                LogUtils.e(item.getItm_type());
                if ("ABOOK".equals(item.getItm_type()) || "EBOOK".equals(item.getItm_type()) ||
                        "CONVERSITION".equals(item.getItm_type()) || "PHONIC".equals(item.getItm_type())
                        || "PHONIC_ROLL".equals(item.getItm_type()) || "PHONIC_GROUP".equals(item.getItm_type())
                        || "EXTENSIVE".equals(item.getItm_type()) || "VIDEO".equals(item.getItm_type())) {
                    loadCover(holder.picView, item, context);
                } else if ("VOCABULARY".equals(item.getItm_type())) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231640"));
                } else if ("VOCABULARYCARD".equals(item.getItm_type())) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231641"));
                } else if ("MUSIC".equals(item.getItm_type())) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231637"));
                } else if ("GAME_BEATMOUSE".equals(item.getItm_type())) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231634"));
                } else if ("GAME_LINKTOUCH".equals(item.getItm_type())) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231635"));
                } else if ("GAME_PUZZLEBOBBLE".equals(item.getItm_type())) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231636"));
                } else if ("USER_UPLOAD".equals(item.getItm_type()) || "LESITEM".equals(item.getItm_type())) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231639"));
                } else if ("CUSTRCD".equals(item.getItm_type())) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232323"));
                } else if ("CUSTWRT".equals(item.getItm_type())) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131232332"));
                } else if ("EXERCISE".equals(item.getItm_type())) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231638"));
                }
            } else {
                if (item.getItm_logovtclflg() == null || item.getItm_logovtclflg() == 0) {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
                } else {
                    holder.picView.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
                }
            }

            // Text size is set in raw pixels so it scales with the same factor as the views; scale
            // 2 gives 70 px.
            holder.rscNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
            // Only CUSTRCD and CUSTWRT items show the amend button and use their custom content as
            // the name. Other items show the original name, and their amend button is set to
            // INVISIBLE rather than GONE, so it still takes up its space.
            if ("CUSTRCD".equals(item.getItm_type()) || "CUSTWRT".equals(item.getItm_type())) {
                holder.amendIcon.setVisibility(View.VISIBLE);
                holder.rscNameView.setText(item.getItm_cust_content());
            } else {
                holder.rscNameView.setText(item.getItm_org_name());
                holder.amendIcon.setVisibility(View.INVISIBLE);
            }
            uiUtils.setViewWidth(holder.deleteIcon, (int) (126 * scale));
            uiUtils.setViewHeight(holder.deleteIcon, (int) (68 * scale));
            uiUtils.setViewWidth(holder.amendIcon, (int) (126 * scale));
            uiUtils.setViewHeight(holder.amendIcon, (int) (68 * scale));
            // Listeners are set again on every bind, so a recycled row reports its current
            // position, not the one it was created for.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onDeleteClick(position);
                    }
                }
            });
            holder.amendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onAmendClick(position);
                    }
                }
            });


        }
        return convertView;
    }

    /**
     * Implemented by the host to act on a row's delete or amend button; it receives the 0-based
     * adapter position.
     */
    public interface ItemActionListener {

        void onDeleteClick(int position);

        void onAmendClick(int position);
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Caches one row's child views; getView stores it as the row view's tag.
     */
    private class ItemHolder {
        TextView numView;
        TextView rscNameView;
        SimpleDraweeView typeIcon;
        RelativeLayout infoLayout;
        SimpleDraweeView picView;
        SimpleDraweeView infoIcon;
        SimpleDraweeView deleteIcon;
        SimpleDraweeView amendIcon;
    }

    /**
     * The scale is read once here, and getView reuses it for every size.
     */
    public MainItemAdapter(Context context) {
        this.context = context;
        scale = uiUtils.getScaling(context);
    }


    // 下载封面，并立即更新相对应的控件
    private void loadCover(SimpleDraweeView dv, ItemInfo item, Context context) {
        // Only a non-empty logo path is looked up. The local file name is commonUtils.getFileName
        // of that path, and it is joined to AppConfig.coversDir by plain concatenation with no
        // separator added.
        if (!commonUtils.isEmpty(item.getItm_org_logo())) {
            String path = AppConfig.coversDir;
            File fileFolder = new File(path);
            String fileName = commonUtils.getFileName(item.getItm_org_logo());
            LogUtils.e(fileName);
            if (!commonUtils.isEmpty(fileName) && fileFolder.isDirectory() && fileFolder.exists()) {
                String filenamep = path + fileName;
                File file = new File(filenamep);

                // Once a file with that name exists in the folder, the cover is shown from disk
                // and the network is not used.
                if (file.exists() && file.isFile()) {
                    // 从本地直接读取
                    dv.setImageURI(Uri.parse("file://" + filenamep));
                    LogUtils.e("加载本地封面图片  " + filenamep);
                } else {
                    LogUtils.e("加载网络图片  " + filenamep);
                    // 从网络上下载
                    dv.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getItm_org_logo()));
                    // The remote image is shown at once, and the same URL, folder and file name
                    // are passed to FrescoUtil.savePicture.
                    FrescoUtil.savePicture(path, fileName,
                            ApiConfig.imageBaseUrl + item.getItm_org_logo(), context);
                }
            } else {
                // This branch runs when the file name is empty or the covers folder is not a
                // directory. mkdirs is called before the remote image is shown.
                LogUtils.e("加载网络图片  ");
                fileFolder.mkdirs();
                // 从网络上下载
                dv.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + item.getItm_org_logo()));
                FrescoUtil.savePicture(path, fileName,
                        ApiConfig.imageBaseUrl + item.getItm_org_logo(), context);
            }

        } else {
            // With no logo, only an explicit 0 flag picks the first placeholder; a null or nonzero
            // flag picks the second.
            if (item.getItm_logovtclflg() != null && item.getItm_logovtclflg() == 0) {
                dv.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231019"));
            } else {
                dv.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231020"));
            }
        }
    }
}

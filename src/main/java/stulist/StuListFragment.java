/*
 * onCreateView reads its layout from the fragment arguments: "scaling", "RowNum", "NowPageNum" and
 * the "stuList" JSON text. It then creates a horizontal row each time the index reaches a multiple
 * of RowNum and adds one avatar item per student. Every size is a fixed pixel value multiplied by
 * the scale. Each item stores its stu_id as its view tag, and the fragment itself is the click
 * listener for all items, so onClick reads the id back from the tapped view.
 */
package stulist;

import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;

import app.config.ApiConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the student (or teacher) avatar grid of the class login: two rows of "RowNum"
 * avatars with names, built from the "stuList" JSON argument; a tap hands the student's stu_id to
 * the hosting activity's BundleListener.
 */
public class StuListFragment extends Fragment implements View.OnClickListener {
    private float scale;
    private int rowNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This requires the arguments to be set; all four keys are read from them.
        Bundle bundle = getArguments();
        scale = bundle.getFloat("scaling");
        rowNum = bundle.getInt("RowNum");
        int pageNum = bundle.getInt("NowPageNum");
        LinearLayout rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER_HORIZONTAL);
        // If "stuList" is missing, or its text is not a valid JSON array, the empty array is kept
        // and an empty page is returned.
        JSONArray stuList = new JSONArray();
        try {
            stuList = new JSONArray(bundle.getString("stuList", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("StuListFragment NowPageNum  " + pageNum);
        LinearLayout row = null;
        // At most NowPageNum items are shown. For example, with RowNum 4, NowPageNum 8 and 7
        // students, the page gets one row with items 0 to 3 and a second row with items 4 to 6.
        for (int i = 0; i < stuList.length() && i < pageNum; i++) {
            // A new row starts at each multiple of rowNum, so the first index, 0, always creates a
            // row before anything is added to it. RowNum must be positive, because the modulo
            // divides by it.
            if (i % rowNum == 0) {
                row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                rootView.addView(row);
            }
            row.addView(createStuView(stuList.optJSONObject(i)));
        }
        return rootView;
    }

    private View createStuView(JSONObject stu) {
        LinearLayout item = new LinearLayout(getActivity());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // Each item is 240 px wide before scaling, with 30 px of top margin; at a scale of 0.5 the
        // width becomes 120 px and the margin 15 px.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) (240 * scale), ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(0, (int) (30 * scale), 0, 0);
        item.setLayoutParams(itemParams);

        SimpleDraweeView face = new SimpleDraweeView(getActivity());
        // isNull is true for a missing key as well as for a JSON null, so both of those, and an
        // empty string, fall back to the bundled default avatar.
        if (stu.isNull("stu_faceicon") || "".equals(stu.optString("stu_faceicon"))) {
            face.setImageURI(Uri.parse("res://com.obdetia.americanread.android.architecture.newrazapp/2131231823"));
        } else {
            // A non-empty stu_faceicon is added to ApiConfig.imageBaseUrl exactly as given, with
            // no separator inserted.
            face.setImageURI(Uri.parse(ApiConfig.imageBaseUrl + stu.optString("stu_faceicon")));
        }
        // The avatar is 180 by 180 px before scaling; at a scale of 0.5 it is 90 by 90 px.
        item.addView(face, new LinearLayout.LayoutParams((int) (180 * scale), (int) (180 * scale)));

        TextView name = new TextView(getActivity());
        name.setText(stu.optString("stu_name"));
        // The text size is given in raw pixels, so it follows the same scale as the views and not
        // the user's font setting; 40 * 0.5 gives 20 px.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * scale));
        name.setGravity(Gravity.CENTER);
        item.addView(name);

        // optString returns "" for a missing stu_id, so an item without an id still passes an
        // empty string on a tap.
        item.setTag(stu.optString("stu_id"));
        item.setOnClickListener(this);
        return item;
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        // The host activity must implement BundleListener, because getActivity is cast to it here.
        data.putString("stu_id", (String) v.getTag());
        ((BundleListener) getActivity()).onBundleReceived(data);
    }
}

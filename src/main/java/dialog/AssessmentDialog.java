/*
 * Shows a fixed-size dialog that lists assessment history through an AssHistoryAdapter and turns
 * that adapter's row taps into new activities. Inflating, sizing by uiUtils.getScaling and wiring
 * all happen in the constructor, so the dialog is ready before show; onCreate only stops touches
 * outside it from cancelling. The dialog registers itself as the adapter's listener. A report tap
 * opens h5AssessmentReportActivity with the log id, and a look tap opens AssessPageActivity with
 * the assess id, the log id and an assessType of 3. The close view dismisses it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.assessment.AssPage.AssessPageActivity;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.AssessmentRecord;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.LogUtils;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;
import com.obdetia.americanread.android.architecture.newrazapp.h5web.h5AssessmentReportActivity;

import java.util.ArrayList;
import java.util.List;

public class AssessmentDialog extends Dialog implements View.OnClickListener, AssHistoryAdapter.AssHistoryListener {

    private List<AssessmentRecord> items = new ArrayList<>();
    private Context context;
    private float scale;
    private LinearLayout contentLayout;
    private RelativeLayout titleLayout;
    private SimpleDraweeView closeView;
    private ListView listView;
    private LinearLayout listLayout;
    private AssHistoryAdapter adapter;

    private LinearLayout captionLayout;


    public AssessmentDialog(Context context,List<AssessmentRecord> items) {
        super(context, R.style.customDialog);
        this.context = context;
        // The caller's list goes to the adapter unchanged; a null list skips setItems and leaves
        // the list empty.
        this.items = items;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ass_history, null);
        setContentView(contentView);

        scale = uiUtils.getScaling(context);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.rlyAssHisDia);
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.rlyAssHisTitle);
        closeView = (SimpleDraweeView) contentView.findViewById(R.id.fvAssHisClose);
        listLayout = (LinearLayout) contentView.findViewById(R.id.llyAssHisList);
        captionLayout = (LinearLayout) contentView.findViewById(R.id.llyAssHisCaption);
        listView = (ListView) contentView.findViewById(R.id.listAssHisDia);


        // Design sizes are multiplied by the scale; at scale 0.5 the panel comes out at 723 by 388
        // px.
        uiUtils.setViewWidth(contentLayout, (int) (1446 * scale));
        uiUtils.setViewHeight(contentLayout, (int) (776 * scale));
        uiUtils.setViewHeight(titleLayout, (int) (86 * scale));
        uiUtils.setViewLayoutMargin(listLayout, (int) (65 * scale), (int) (20 * scale), 0, (int) (10 * scale));
        uiUtils.setViewHeight(captionLayout, (int) (100 * scale));

        adapter = new AssHistoryAdapter(context, scale);
        // The listener is set before any items are given, so every row bound later reports its
        // taps here.
        adapter.setListener(this);
        listView.setAdapter(adapter);

        if (null != items) {
            if (null == adapter) {
                adapter = new AssHistoryAdapter(context, scale);
                listView.setAdapter(adapter);
            }
            adapter.setItems(items);
        }

        closeView.setOnClickListener(this);
    }

    @Override
    public void onReportClick(String logId) {
        LogUtils.e("onAssHisReportClick " + logId);
        // The activity is started from the dialog's context, and nothing here dismisses the
        // dialog, so it stays open behind the new screen.
        Intent intent = new Intent(context, h5AssessmentReportActivity.class);
        intent.putExtra("log_id", logId);
        context.startActivity(intent);
    }

    @Override
    public void onAssessClick(long assessId, String logId) {
        Intent intent = new Intent(context, AssessPageActivity.class);
        // The assess id is turned into its decimal String form, so the receiving side must read it
        // as a String extra.
        intent.putExtra("ass_id", String.valueOf(assessId));
        intent.putExtra("log_id", logId);
        intent.putExtra("assessType", 3);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses can still cancel the dialog, because only cancelling by an outside touch is
        // turned off.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Only closeView is registered with this listener, so any click that arrives here comes
        // from the close button.
        dismiss();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

}

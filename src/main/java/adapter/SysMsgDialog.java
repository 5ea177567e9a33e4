/*
 * Shows system notices in a fixed-size dialog with a list and a close button. The constructor
 * copies the given notices into the dialog's own list. onCreate builds the view, sizes it by
 * uiUtils.getScaling and hands that list to a SysMsgAdapter, or shows the empty text when there
 * are no notices. A tap on a notice title changes its ifOpen and readState and pushes the same
 * list back to the adapter so the row redraws. A tap on the clear button dismisses the dialog.
 */
package adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse.Notice;
import com.obdetia.americanread.android.architecture.newrazapp.common.util.uiUtils;

import java.util.ArrayList;
import java.util.List;

public class SysMsgDialog extends Dialog implements View.OnClickListener, SysMsgAdapter.OnItemClickListener {

    private RelativeLayout titleLayout;
    private LinearLayout contentLayout;
    private ListView listView;
    private Context context;
    private SimpleDraweeView clearButton;
    private TextView emptyView;
    /**
     * The list is the dialog's own, but the Notice objects in it are shared with the caller, so
     * ifOpen and readState changes are visible there too.
     */
    private List<Notice> messages = new ArrayList<>();
    private SysMsgAdapter adapter;
    private float scale;

    /**
     * Null or empty infos leave the list empty, which onCreate shows as the no-message text.
     */
    public SysMsgDialog(Context context, List<Notice> infos) {
        super(context, R.style.customDialog);
        this.context = context;
        messages.clear();
        if (infos!=null && infos.size()>0) {
            messages.addAll(infos);
        }
    }

    /**
     * Called by SysMsgAdapter when a title bar is tapped, so adapter is already set by onCreate.
     * An ifOpen of 0 becomes 1 and any other value becomes 0.
     */
    @Override
    public void onItemClick(int position) {
        if(messages != null && messages.size() >= position) {
            // toggle the expanded state and mark the notice as read
            if(messages.get(position).ifOpen == 0) {
                messages.get(position).ifOpen = 1;
            } else {
                messages.get(position).ifOpen = 0;
            }
            messages.get(position).readState = 1;
            // Passing the same list again is enough, because setMessages calls
            // notifyDataSetChanged.
            adapter.setMessages(messages);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it; the clear button is the shown way to dismiss
        // it.
        setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sysmsg, null);
        setContentView(contentView);
        // The scale is read here rather than in the constructor, and every size below depends on
        // it; scale 0.5 makes the panel 1350 by 380px.
        scale = uiUtils.getScaling(context);

        contentLayout = contentView.findViewById(R.id.relay_dia);
        titleLayout = contentView.findViewById(R.id.rl_title);
        listView = contentView.findViewById(R.id.list_msg);
        clearButton = contentView.findViewById(R.id.faceView_clear);
        clearButton.setOnClickListener(this);
        emptyView = contentView.findViewById(R.id.tvNoMsg);

        uiUtils.setViewWidth(contentLayout, (int)(2700 * scale));
        uiUtils.setViewHeight(contentLayout, (int)(760 * scale));
        uiUtils.setViewHeight(titleLayout, (int)(140 * scale));
        uiUtils.setViewWidth(clearButton, (int)(86 * scale));
        uiUtils.setViewHeight(clearButton, (int)(86 * scale));
        uiUtils.setViewLayoutMargin(listView, (int)(44 * scale), (int)(20 * scale), (int)(44 * scale), (int)(30 * scale));

        // The dialog registers itself for row taps so it can update the tapped notice and redraw.
        adapter = new SysMsgAdapter(context, scale);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        // With no notices, setMessages is never called, so the adapter's list stays null, getCount
        // returns 0 and only the empty text shows.
        if(null != messages && messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
            if(null == adapter) {
                adapter = new SysMsgAdapter(context, scale);
                listView.setAdapter(adapter);
            }
            adapter.setMessages(messages);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only clearButton is registered with this listener, so any click that arrives here closes the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}

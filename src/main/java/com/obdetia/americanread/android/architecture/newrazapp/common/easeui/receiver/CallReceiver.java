/*
 * Reads the "from" and "type" extras of a received broadcast and compares type with "video"; no
 * result of this is used.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.easeui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        "video".equals(type);
    }
}

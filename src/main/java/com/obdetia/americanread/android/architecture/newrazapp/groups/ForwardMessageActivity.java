/*
 * Lets the user pick a contact to forward a message to: after a tap and a confirm dialog it closes
 * any open chat screen and opens ChatActivity for that contact with the message id, which the new
 * chat sends once.
 */
package com.obdetia.americanread.android.architecture.newrazapp.groups;

import android.content.Intent;
import android.os.Bundle;

import com.obdetia.americanread.android.architecture.newrazapp.R;

import contact.ContactItem;
import dialog.MessageDialog;

public class ForwardMessageActivity extends PickContactNoCheckboxActivity {
    private String forwardMsgId;
    private ContactItem selectedContact;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Passed on unchanged, null if the launcher gave none.
        forwardMsgId = intent.getStringExtra("forward_msg_id");
    }

    @Override protected void confirmForward(int position) {
        selectedContact = contactAdapter.getItem(position);

        new MessageDialog(this, null, getString(R.string.confirm_forward_to, selectedContact.getName()), null, new MessageDialog.MessageDialogCallback() {

            @Override public void onDialogResult(boolean isOk, Bundle args) {
                if (isOk) {
                    if (selectedContact == null) {
                        return;
                    }

                    try {
                        // Finishing the open chat first leaves one ChatActivity; when none is
                        // alive the call throws and the error is ignored.
                        ChatActivity.activityInstance.finish();
                    } catch (Exception e) {
                    }

                    Intent intent = new Intent(ForwardMessageActivity.this, ChatActivity.class);
                    intent.putExtra("userId", selectedContact.getUserId());
                    intent.putExtra("forward_msg_id", forwardMsgId);
                    startActivity(intent);
                    finish();
                }
            }
        }, true).show();
    }
}

/*
 * Alert dialog with an OK button and, optionally, a Cancel button. Each button sends its choice
 * through the one callback, together with the Bundle given to the constructor.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Yes/no question; the answer and the given arguments go back through the callback.
 */
public class MessageDialog extends AlertDialog {

    public interface MessageDialogCallback {
        void onDialogResult(boolean isOk, Bundle args);
    }

    public MessageDialog(Context context, String title, String message, final Bundle args, final MessageDialogCallback callback, boolean showCancel) {
        super(context);
        // With a null title the dialog is left without a title.
        if (title != null) {
            setTitle(title);
        }
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onDialogResult(true, args);
            }
        });
        // Without showCancel only OK can answer, so buttons deliver only true. This class sets no
        // cancel listener, so dismissing the dialog with the back key reaches no callback.
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onDialogResult(false, args);
                }
            });
        }
    }
}

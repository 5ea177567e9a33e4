/*
 * Gives chat panels a back-press hook that closes the soft keyboard attached to the panel's
 * window.
 */
package chatui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Base of the chat panels: what the chat screen does with its panel when the user goes back.
 */
public class BaseChatFragment extends Fragment {

    /**
     * Closes the soft keyboard of the panel before its screen finishes.
     */
    public void onBackPressed() {
        View view = getView();
        // Does nothing when the panel has no view yet or is detached, because the window token and
        // the system service need both.
        if (view != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whether it was opened implicitly or by the user.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

/*
 * One dialog fragment that shows a title and a message taken from its arguments. The first show
 * attaches it with showNow, and onCreateDialog builds an AlertDialog, adding a spinner when it is
 * shown animated. While that dialog is up, later shows only rewrite its title and message. The
 * dismiss listener passed in last is called after each dismiss.
 */
package app.core.diag.module.ui.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/** The engine's message box: title and message, with a spinner when shown animated; a new message replaces the shown one. */
public class MessageBoxFragment extends DialogFragment {
    private DialogInterface.OnDismissListener callback;
    private boolean animated;

    public void showMessage(FragmentActivity hub, Bundle args, DialogInterface.OnDismissListener callback) {
        show(hub, args, callback, false);
    }

    public void showAnimated(FragmentActivity hub, Bundle args, DialogInterface.OnDismissListener callback) {
        show(hub, args, callback, true);
    }

    private void show(FragmentActivity hub, Bundle args, DialogInterface.OnDismissListener callback, boolean animated) {
        this.callback = callback;
        // A dialog already on screen keeps its spinner, or its lack of one; only the text changes.
        if (getDialog() != null && isAdded()) {
            getDialog().setTitle(args.getString("title"));
            ((AlertDialog) getDialog()).setMessage(args.getString("message"));
        } else {
            // animated and the arguments are set before showNow because onCreateDialog reads both;
            // showNow commits at once, so the dialog exists when this returns.
            this.animated = animated;
            setArguments(args);
            showNow(hub.getSupportFragmentManager(), "message_box");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("message"));
        if (animated) {
            builder.setView(new ProgressBar(requireContext()));
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener gets the same dialog, after the fragment's own dismiss handling.
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss(dialog);
        }
    }
}

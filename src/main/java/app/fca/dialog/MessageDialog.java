/*
 * The plain BaseDialog, with no content view, so it shows only a title, a message and whatever
 * buttons the caller adds. Its constructors either set the message from a resource or set the
 * title, message and cancelable flag at once.
 */
package app.fca.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/** A BaseDialog with only a title, a message and the buttons its caller sets. */
public class MessageDialog extends BaseDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int msgRes) {
        this(context);
        setMessage(context.getString(msgRes));
    }

    public MessageDialog(Context context, String title, String msg, boolean cancelable) {
        this(context);
        setTitle(title);
        setMessage(msg);
        setCancelable(cancelable);
    }

    /** Shows the message with its spans (links) clickable. */
    public void showWithSpan(String title, SpannableString msg) {
        setTitle(title);
        // A null message keeps whatever message was set before. A given message gets
        // LinkMovementMethod, so its ClickableSpans respond to taps.
        if (msg != null) {
            setMessage(msg);
            ((TextView) findViewById(R.id.dialog_message)).setMovementMethod(LinkMovementMethod.getInstance());
        }
        show();
    }

    @Override
    public View createContentView() {
        return null;
    }
}

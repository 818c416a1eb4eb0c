/*
 * Not a DiagBaseFragment, so it has no frame or list. It only holds the protected flag for
 * subclasses to read.
 */
package app.diag.input;

import androidx.fragment.app.Fragment;

/** A diagnose page that waits for the user's input; setResult records whether it was given. */
public class InputFragment extends Fragment {
    protected boolean result;

    public void setResult(boolean result) {
        this.result = result;
    }
}

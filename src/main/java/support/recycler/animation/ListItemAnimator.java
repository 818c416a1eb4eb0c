/*
 * Shortens DefaultItemAnimator's add and remove animations to 150 ms each, while move and change
 * animations keep the library defaults.
 */
package support.recycler.animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** The list rows' animation: rows fade in and out briefly. */
public class ListItemAnimator extends DefaultItemAnimator {
    public ListItemAnimator() {
        setAddDuration(150);
        setRemoveDuration(150);
    }
}

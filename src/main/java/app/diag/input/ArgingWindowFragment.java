/*
 * Each update replaces all of the page's lines with the single message.
 */
package app.diag.input;

public class ArgingWindowFragment extends DiagBaseFragment {
    @Override
    public void updateArging(String message) {
        show(java.util.Collections.singletonList(message));
    }
}

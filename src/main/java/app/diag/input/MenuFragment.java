/*
 * Shows the base page as it is, listing whatever the arguments carry.
 */
package app.diag.input;

public class MenuFragment extends DiagBaseFragment {
}

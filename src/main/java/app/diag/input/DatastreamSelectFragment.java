/*
 * Uses the base page unchanged, so every default list and the menu apply.
 */
package app.diag.input;

public class DatastreamSelectFragment extends DiagBaseFragment {
}

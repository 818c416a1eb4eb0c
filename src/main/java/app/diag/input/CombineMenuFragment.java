/*
 * Adds nothing to the base page, so its lines come from the arguments.
 */
package app.diag.input;

public class CombineMenuFragment extends DiagBaseFragment {
}

/*
 * Uses the base page as it is, with its title, argument lists and bottom menu.
 */
package app.diag.input;

public class CarIconMenuFragment extends DiagBaseFragment {
}

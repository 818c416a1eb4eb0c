/*
 * Declares a class with no members, so its instances carry no state or behaviour.
 */
package vendor.diag.core.ui.adapter;

public class VipInfoHolder {
}

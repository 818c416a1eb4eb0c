/*
 * The inject contract for four shop fragments, which DaggerShopComponent fulfils; each fragment
 * calls its own overload to have its members filled before it uses them.
 */
package app.shop.common;

import com.renvenix.diagnose.activity.shop.AddShopAddressFragment;
import com.renvenix.diagnose.activity.shop.DeviceListFragment;
import com.renvenix.diagnose.activity.shop.OrderFragment;

import app.shop.adapter.OrderListFragment;

/** Gives the shop screens the repository of the app component. */
public interface ShopComponent {

    void inject(OrderListFragment fragment);

    void inject(OrderFragment fragment);

    void inject(DeviceListFragment fragment);

    void inject(AddShopAddressFragment fragment);
}

/*
 * Robolectric tests for the order list screen. Each one stores a device serial through Shop.serve,
 * builds NewOrderListActivity, and takes the OrderListFragment held in fl_content. It then pumps
 * the main looper until the loading dialog closes or a message appears, and reads what the tab
 * adapters hold. The failure test swaps the app's static AppComponent for a proxy before the
 * screen opens, so the screen gets a repository that always errors. The last test builds a
 * ShopComponent on the real AppComponent and checks that injection hands the same repository
 * object to four shop fragments.
 */
package app.shop.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evratix.thinksnsplus.base.AppApplication;
import com.evratix.thinksnsplus.base.AppComponent;
import com.evratix.thinksnsplus.modules.home.mine.order.NewOrderListActivity;
import com.renvenix.diagnose.activity.shop.AddShopAddressFragment;
import com.renvenix.diagnose.activity.shop.DeviceListFragment;
import com.renvenix.diagnose.activity.shop.OrderFragment;
import com.renvenix.diagnose.module.diagnose.model.UserOrderListInfoResponse;
import com.renvenix.diagnose.module.diagnose.model.UserOrderListInfoResponse.OrderInfo;
import com.us.evtavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.shop.common.DaggerShopComponent;
import app.shop.common.ShopComponent;
import data.source.remote.LaunchRepository;
import io.reactivex.rxjava3.core.Observable;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    /**
     * setup() runs create, start and resume, so the fragment transaction has already run when the
     * lookup happens; the cast assumes fl_content holds an OrderListFragment.
     */
    private static OrderListFragment open() {
        NewOrderListActivity activity = Robolectric.buildActivity(NewOrderListActivity.class).setup().get();
        return (OrderListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @SuppressWarnings("unchecked")
    private static List<String> shown(Fragment tab) {
        List<String> names = new ArrayList<>();
        // Assumes the tab's root view is the RecyclerView itself with a BaseQuickAdapter; names
        // come back in adapter order, so the assertions also check order.
        for (OrderInfo order : ((BaseQuickAdapter<OrderInfo, ?>) ((RecyclerView) tab.getView()).getAdapter()).getData()) {
            names.add(order.getOrderSn());
        }
        return names;
    }

    @Test
    public void theSerialsOrdersLoadIntoTheUnpaidAndPaidTabs() throws Exception {
        Shop.serve("985690000001");
        OrderListFragment screen = open();
        // The dialog is captured at once so the wait below watches this same instance close.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading…", ((TextView) loading.findViewById(R.id.tv_loading_message)).getText().toString());

        Shop.waitUntil(() -> !loading.isShowing());
        // Tab 0 must hold exactly one order and tab 1 exactly two, each in the listed order.
        assertEquals(Arrays.asList("202405110007"), shown(screen.initFragments().get(0)));
        assertEquals(Arrays.asList("202403020001", "202406230003"), shown(screen.initFragments().get(1)));
    }

    @Test
    public void aNetworkFailureShowsItsMessage() throws Exception {
        Shop.serve("985690000001");
        // getOrderList fails at once with ConnectException instead of emitting a response.
        LaunchRepository offline = new LaunchRepository() {
            @Override
            public Observable<UserOrderListInfoResponse> getOrderList(String serialNo) {
                return Observable.error(new ConnectException("offline"));
            }
        };
        AppComponent app = AppApplication.AppComponentHolder.getAppComponent();
        // The static field is set reflectively with a null owner. The proxy answers
        // remoteLaunchRepository with the offline repository and forwards every other call to the
        // real component, so this must happen before open() builds the screen.
        Field component = AppApplication.class.getDeclaredField("appComponent");
        component.setAccessible(true);
        component.set(null, Proxy.newProxyInstance(AppComponent.class.getClassLoader(), new Class<?>[]{AppComponent.class},
                (proxy, method, args) -> method.getName().equals("remoteLaunchRepository") ? offline : method.invoke(app, args)));

        TextView snack = open().requireView().findViewById(R.id.tv_snack);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waiting for any snack text shows that the error path finished; the message and the
        // closed dialog are then checked.
        Shop.waitUntil(() -> snack.getText().length() > 0);
        assertEquals("The network is not available", snack.getText().toString());
        assertFalse(loading.isShowing());
    }

    @Test
    public void eachShopFragmentGetsTheRepositoryThroughItsInjector() {
        AppComponent app = AppApplication.AppComponentHolder.getAppComponent();
        // The ShopComponent depends on the live AppComponent, so injected repositories come from
        // it.
        ShopComponent shop = DaggerShopComponent.builder().appComponent(app).build();
        OrderListFragment orders = new OrderListFragment();
        // The fragments are only constructed, never attached, so injection alone fills their
        // fields.
        OrderFragment tab = OrderFragment.newInstance(0);
        DeviceListFragment devices = new DeviceListFragment();
        AddShopAddressFragment address = new AddShopAddressFragment();
        shop.inject(orders);
        shop.inject(tab);
        shop.inject(devices);
        shop.inject(address);
        // assertSame needs the identical object, so this also holds only while
        // remoteLaunchRepository returns one instance on every call.
        assertSame(app.remoteLaunchRepository(), orders.repository);
        assertSame(app.remoteLaunchRepository(), tab.mLaunchRepository);
        assertSame(app.remoteLaunchRepository(), devices.mLaunchRepository);
        assertSame(app.remoteLaunchRepository(), address.mLaunchRepository);
    }
}

/*
 * Builds the ShopComponent from an AppComponent. The builder requires the AppComponent, and the
 * constructor turns its remoteLaunchRepository method into a Provider. Each inject call then
 * creates the matching members injector with that provider and fills the fragment.
 */
package app.shop.common;

import com.evratix.thinksnsplus.base.AppComponent;
import com.renvenix.diagnose.activity.shop.AddShopAddressFragment;
import com.renvenix.diagnose.activity.shop.DeviceListFragment;
import com.renvenix.diagnose.activity.shop.OrderFragment;

import java.util.Objects;

import javax.inject.Provider;

import app.shop.adapter.AddShopAddressInjector;
import app.shop.adapter.DeviceListInjector;
import app.shop.adapter.OrderFragmentInjector;
import app.shop.adapter.OrderListFragment;
import app.shop.adapter.OrderListFragmentInjector;
import data.source.remote.LaunchRepository;

/** The ShopComponent on an AppComponent, injecting through the shop's members injectors. */
public final class DaggerShopComponent implements ShopComponent {
    private final Provider<LaunchRepository> repositoryProvider;

    private DaggerShopComponent(AppComponent appComponent) {
        // Each get() calls remoteLaunchRepository again, so whether fragments share one repository
        // is up to AppComponent.
        repositoryProvider = appComponent::remoteLaunchRepository;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(OrderListFragment fragment) {
        // A new injector is built on every inject call; nothing is cached between fragments.
        OrderListFragmentInjector.create(repositoryProvider).injectMembers(fragment);
    }

    @Override
    public void inject(OrderFragment fragment) {
        OrderFragmentInjector.create(repositoryProvider).injectMembers(fragment);
    }

    @Override
    public void inject(DeviceListFragment fragment) {
        DeviceListInjector.create(repositoryProvider).injectMembers(fragment);
    }

    @Override
    public void inject(AddShopAddressFragment fragment) {
        AddShopAddressInjector.create(repositoryProvider).injectMembers(fragment);
    }

    public static final class Builder {
        private AppComponent appComponent;

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null at once. build() then checks that appComponent was ever set, and throws
            // NullPointerException with "appComponent must be set" if it was not.
            this.appComponent = Objects.requireNonNull(appComponent);
            return this;
        }

        public ShopComponent build() {
            return new DaggerShopComponent(Objects.requireNonNull(appComponent, "appComponent must be set"));
        }
    }
}

/*
 * Dagger members injector for AddShopAddressFragment. It writes mLaunchRepository with whatever
 * the LaunchRepository provider returns. The provider is asked again on every injection, so the
 * provider's scope decides whether fragments share one repository.
 */
package app.shop.adapter;

import com.renvenix.diagnose.activity.shop.AddShopAddressFragment;

import data.source.remote.LaunchRepository;

import java.util.Objects;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AddShopAddressInjector implements MembersInjector<AddShopAddressFragment> {
    private final Provider<LaunchRepository> launchRepositoryProvider;

    public AddShopAddressInjector(Provider<LaunchRepository> launchRepositoryProvider) {
        this.launchRepositoryProvider = launchRepositoryProvider;
    }

    public static MembersInjector<AddShopAddressFragment> create(Provider<LaunchRepository> launchRepositoryProvider) {
        return new AddShopAddressInjector(launchRepositoryProvider);
    }

    /**
     * Static form for a given provider. Unlike injectMembers, it has no null check, so a null
     * instance fails on the field write.
     */
    public static void injectLaunchRepository(AddShopAddressFragment instance, Provider<LaunchRepository> launchRepositoryProvider) {
        instance.mLaunchRepository = launchRepositoryProvider.get();
    }

    @Override
    public void injectMembers(AddShopAddressFragment instance) {
        // Rejects a null fragment with this message before the provider is consulted.
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.mLaunchRepository = launchRepositoryProvider.get();
    }
}

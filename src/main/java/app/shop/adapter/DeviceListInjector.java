/*
 * Dagger members injector for DeviceListFragment. It sets mLaunchRepository from the
 * LaunchRepository provider, calling get() again for each fragment it injects, so sharing depends
 * on the provider's scope.
 */
package app.shop.adapter;

import com.renvenix.diagnose.activity.shop.DeviceListFragment;

import data.source.remote.LaunchRepository;

import java.util.Objects;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DeviceListInjector implements MembersInjector<DeviceListFragment> {
    private final Provider<LaunchRepository> launchRepositoryProvider;

    public DeviceListInjector(Provider<LaunchRepository> launchRepositoryProvider) {
        this.launchRepositoryProvider = launchRepositoryProvider;
    }

    public static MembersInjector<DeviceListFragment> create(Provider<LaunchRepository> launchRepositoryProvider) {
        return new DeviceListInjector(launchRepositoryProvider);
    }

    /**
     * Static form for a given provider. It skips the null check that injectMembers makes.
     */
    public static void injectRepository(DeviceListFragment instance, Provider<LaunchRepository> launchRepositoryProvider) {
        instance.mLaunchRepository = launchRepositoryProvider.get();
    }

    @Override
    public void injectMembers(DeviceListFragment instance) {
        // Stops with a clear message on a null fragment, before any provider call.
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.mLaunchRepository = launchRepositoryProvider.get();
    }
}

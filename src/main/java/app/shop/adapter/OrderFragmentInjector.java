/*
 * Dagger members injector for OrderFragment. It assigns mLaunchRepository from the
 * LaunchRepository provider, calling get() once per injected fragment, so whether fragments share
 * one repository depends on the provider's scope.
 */
package app.shop.adapter;

import com.renvenix.diagnose.activity.shop.OrderFragment;

import data.source.remote.LaunchRepository;

import java.util.Objects;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class OrderFragmentInjector implements MembersInjector<OrderFragment> {
    private final Provider<LaunchRepository> repositoryProvider;

    public OrderFragmentInjector(Provider<LaunchRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<OrderFragment> create(Provider<LaunchRepository> repositoryProvider) {
        return new OrderFragmentInjector(repositoryProvider);
    }

    /**
     * Static form for a given provider. Unlike injectMembers, it does not check the instance for
     * null.
     */
    public static void injectRepository(OrderFragment instance, Provider<LaunchRepository> repositoryProvider) {
        instance.mLaunchRepository = repositoryProvider.get();
    }

    @Override
    public void injectMembers(OrderFragment instance) {
        // Fails early with this message when given a null fragment.
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.mLaunchRepository = repositoryProvider.get();
    }
}

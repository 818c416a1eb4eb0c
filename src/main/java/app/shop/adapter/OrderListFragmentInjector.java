/*
 * Dagger members injector for OrderListFragment. It writes the public repository field from the
 * LaunchRepository provider, calling get() once for each injection, so whether instances are
 * shared depends on the provider's scope.
 */
package app.shop.adapter;

import data.source.remote.LaunchRepository;

import java.util.Objects;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class OrderListFragmentInjector implements MembersInjector<OrderListFragment> {
    private final Provider<LaunchRepository> repositoryProvider;

    public OrderListFragmentInjector(Provider<LaunchRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<OrderListFragment> create(Provider<LaunchRepository> repositoryProvider) {
        return new OrderListFragmentInjector(repositoryProvider);
    }

    /**
     * Static form for a given provider. It skips the null check made by injectMembers.
     */
    public static void injectRepository(OrderListFragment instance, Provider<LaunchRepository> repositoryProvider) {
        instance.repository = repositoryProvider.get();
    }

    @Override
    public void injectMembers(OrderListFragment instance) {
        // Throws with this message for a null fragment before the provider is used.
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.repository = repositoryProvider.get();
    }
}

/*
 * A singleton repository over ShopClient requests. Its calls only build Observables, and nothing
 * is sent until a caller subscribes.
 */
package data.source.remote;

import android.content.Context;

import com.evratix.thinksnsplus.data.source.newRemote.ClientsKt;
import com.renvenix.diagnose.module.diagnose.model.UserOrderListInfoResponse;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.db.icon.CarIconManager;
import io.reactivex.rxjava3.core.Observable;

/** The shop's server requests. */
@Singleton
public class LaunchRepository {
    private final ShopClient client = ClientsKt.ShopClient();

    @Inject
    public LaunchRepository() {
    }

    public Observable<UserOrderListInfoResponse> getOrderList(String serialNo) {
        return client.getOrderList(serialNo);
    }

    /** Loads the serial's software list and keeps it in CarIconManager. */
    public Observable<Boolean> loadSoftList(Context context, String serialNo) {
        return client.getSoftList(serialNo).map(result -> {
            // Saved as a side effect of mapping the result, so icons are kept only when the stream
            // is subscribed and the request succeeds. A failure while saving reaches the
            // subscriber as an error.
            CarIconManager.getInstance(context).saveIcons(serialNo, result.getData());
            return true;
        });
    }
}

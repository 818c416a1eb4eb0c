/*
 * A Retrofit interface for order and software lists, each looked up by a serial number passed as
 * the serial_no query.
 */
package data.source.remote;

import com.renvenix.data.beans.BaseResult;
import com.renvenix.diagnose.module.diagnose.model.UserOrderListInfoResponse;
import com.renvenix.diagnose.module.icon.CarIcon;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShopClient {

    /**
     * An absolute address overrides the client's base URL for this call.
     */
    @GET("http://app.service.example/api/order/list")
    Observable<UserOrderListInfoResponse> getOrderList(@Query("serial_no") String serialNo);

    @GET("http://app.service.example/api/soft/list")
    Observable<BaseResult<List<CarIcon>>> getSoftList(@Query("serial_no") String serialNo);
}

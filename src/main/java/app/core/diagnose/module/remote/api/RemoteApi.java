/*
 * Makes the remote diagnosis calls synchronously through a Retrofit client and turns every failure
 * into the framework's HttpException. Since each call blocks, callers run it off the main thread,
 * for example in a TaskCallback's doInBackground.
 */
package app.core.diagnose.module.remote.api;

import android.content.Context;

import com.evratix.thinksnsplus.data.source.newRemote.ClientsKt;
import com.evratix.thinksnsplus.data.source.newRemote.RemoteClient;
import com.renvenix.diagnose.module.base.BaseResponse;
import com.renvenix.diagnose.module.bean.remote.ADASFileDataResponse;
import com.renvenix.framework.network.http.HttpException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/** The remote diagnosis calls, made on the calling thread. */
public class RemoteApi {
    private final RemoteClient client = ClientsKt.RemoteClient();

    public RemoteApi(Context context) {
    }

    public BaseResponse submitCredentials(String serialNo, String password) throws HttpException {
        return execute(client.submitCredentials(serialNo, password));
    }

    public ADASFileDataResponse fetchSerialData(String serialNo) throws HttpException {
        return execute(client.fetchSerialData(serialNo));
    }

    /**
     * A status outside 2xx throws with its code and message, and an IOException is wrapped, so
     * HttpException is the only checked failure.
     */
    private static <T> T execute(Call<T> call) throws HttpException {
        try {
            Response<T> response = call.execute();
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }
            // A successful response that has no body returns null.
            return response.body();
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}

/*
 * Base for the wallet presenters: request runs a repository call in a coroutine tied to the view's
 * lifecycle and turns network and HTTP failures into a result. Every outcome ends either in onData
 * or in a message on the view.
 */
package app.client.ui.pages.wallet.integration

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.evratix.thinksnsplus.data.source.newRepository.WalletRepository
import com.renvenix.data.beans.BaseResult
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException

interface WalletView : LifecycleOwner {
    fun showMessage(message: String?)
}

abstract class WalletPresenter<V : WalletView>(protected val mRootView: V, protected val mRepository: WalletRepository) {

    /** Runs the call while the view lives; hands its data to onData, or the server's message to the view. */
    protected fun <T> request(call: suspend () -> BaseResult<T>, onData: (T) -> Unit) {
        mRootView.lifecycleScope.launch {
            // An IOException becomes code 0 and an HttpException keeps its status, so neither one
            // reaches onData; other exceptions are not caught here.
            val result = try {
                call()
            } catch (e: IOException) {
                BaseResult(0, e.message, null)
            } catch (e: HttpException) {
                BaseResult(e.code(), e.message(), null)
            }
            val data = result.data
            // Only code 200 with non-null data succeeds; a 200 that carries no data shows the
            // message instead.
            if (result.code == 200 && data != null) onData(data) else mRootView.showMessage(result.message)
        }
    }
}

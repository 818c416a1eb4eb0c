/*
 * Gives Dagger the view passed in at construction, and gives it the repository owned by the
 * presenter that Dagger builds.
 */
package vendor.social.app.modules.home.mine

import com.evratix.thinksnsplus.modules.home.mine.MineContract
import dagger.Module
import dagger.Provides

@Module
class MineModule(private val view: MineContract.View) {

    @Provides
    fun provideView(): MineContract.View = view

    /** The page's repository is its presenter's, so injecting the page builds the presenter, which sets itself on the page. */
    @Provides
    fun provideRepository(presenter: MinePresenter): MineDataRepository = presenter.repository
}

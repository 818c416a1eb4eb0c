/*
 * Carries the view given at construction and provides it to Dagger, so the presenter receives it
 * as a constructor argument.
 */
package app.social.modules.home.diagnose.report.inject

import com.evratix.thinksnsplus.modules.home.diagnose.report.DiagnoseReportContract
import dagger.Module
import dagger.Provides

@Module
class DiagnoseReportModule(private val view: DiagnoseReportContract.View) {

    @Provides
    fun provideView(): DiagnoseReportContract.View = view
}

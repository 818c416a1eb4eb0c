/*
 * A fragment-scoped Dagger component built on AppComponent; it needs a DiagnoseReportModule
 * instance, because that module takes the view in its constructor.
 */
package app.social.modules.home.diagnose.report.inject

import com.evratix.common.dagger.scope.FragmentScoped
import com.evratix.thinksnsplus.base.AppComponent
import com.evratix.thinksnsplus.modules.home.diagnose.report.DiagnoseReportForNetFragment
import dagger.Component

@FragmentScoped
@Component(dependencies = [AppComponent::class], modules = [DiagnoseReportModule::class])
interface DiagnoseReportComponent {
    fun inject(fragment: DiagnoseReportForNetFragment)
}

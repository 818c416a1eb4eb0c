/*
 * Lets Dagger inject DriverMineFragment from MineModule plus the bindings AppComponent exposes.
 * Fragment-scoped objects live as long as this component.
 */
package vendor.social.app.modules.home.mine.di

import com.evratix.common.dagger.scope.FragmentScoped
import com.evratix.thinksnsplus.base.AppComponent
import com.evratix.thinksnsplus.modules.home.mine.DriverMineFragment
import dagger.Component
import vendor.social.app.modules.home.mine.MineModule

@FragmentScoped
@Component(dependencies = [AppComponent::class], modules = [MineModule::class])
interface MineComponent {
    fun inject(fragment: DriverMineFragment)
}

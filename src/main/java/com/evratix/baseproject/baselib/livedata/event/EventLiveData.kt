/*
 * Delivers each value at most once. setValue raises a shared flag, and observe wraps each observer
 * so it passes a value on only if it can lower that flag first. A value that LiveData re-sends to
 * a new or restarted observer finds the flag down and is dropped.
 */
package com.evratix.baseproject.baselib.livedata.event

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set is delivered once, so an observer that registers
 * later (a recreated screen) does not get it again.
 */
class EventLiveData<T> : MutableLiveData<T>() {

    /**
     * All observers share this flag, so when several are registered only the first one called gets
     * each value.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    override fun setValue(value: T?) {
        // The flag is raised before super because super notifies active observers at once; raised
        // afterwards, they would find it down and drop the value.
        pending.set(true)
        super.setValue(value)
    }

    fun observeInActivity(activity: FragmentActivity, observer: Observer<in T>) = observe(activity, observer)
}

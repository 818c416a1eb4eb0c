package com.evratix.baseproject.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import javax.inject.Inject

/** Hosts the fragment getFragment() gives; componentInject() injects the presenter, which is handed to that fragment. */
abstract class TSActivity<P : Any, F : Fragment> : AppCompatActivity() {

    @Inject
    lateinit var mPresenter: P

    protected lateinit var mFragment: F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        mFragment = supportFragmentManager.findFragmentById(android.R.id.content) as F?
            ?: getFragment().also { supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        componentInject()
        @Suppress("UNCHECKED_CAST")
        if (::mPresenter.isInitialized) (mFragment as? TSFragment<P>)?.setPresenter(mPresenter)
    }

    protected abstract fun componentInject()

    protected abstract fun getFragment(): F
}

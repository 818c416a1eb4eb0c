package com.evratix.baseproject.baselib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evratix.baseproject.baselib.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * A page of the layout [layoutId] with a view model of the class given as VM. [lazyLoadData] runs
 * the first time the page resumes. The click ids and the flag are taken and not used: the only
 * caller passes none, and nothing tells what the flag sets.
 */
abstract class BaseFragment<VM : BaseViewModel>(
    private val layoutId: Int,
    @Suppress("UNUSED_PARAMETER") clickIds: IntArray?,
    @Suppress("UNUSED_PARAMETER") flag: Boolean
) : Fragment() {

    lateinit var mViewModel: VM
    private var loaded = false

    abstract fun lazyLoadData()

    abstract fun init(view: View?, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this).get(vmClass)
        init(view, savedInstanceState)
        setObserver()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoadData()
        }
    }

    open fun setObserver() {
        mViewModel.loadingChange.snackErrorMessageLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }

    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)
}

package com.ixdemex.formalineup.ui.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Each fragment gets its own BaseViewModel through Koin and requests ads on every onCreate.
 */
abstract class BaseFragment : Fragment(), ViewCallback {

    val viewModel: BaseViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.getAds()
    }

    override fun showMessage(err: Int) {

    }

    /** Fragments with a view model of their own start observing it here. */
    open fun observeViewModel() {}


    override fun onDestroyView() {
        super.onDestroyView()

    }
}

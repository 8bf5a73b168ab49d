/*
 * Base for dialogs built on a view binding. onCreate picks the full-screen style, onCreateView
 * inflates the binding, and onViewCreated clears the window background when asked before the four
 * setup hooks run. Subclasses route clicks to onClick through setOnClick, and show uses the
 * class's simple name as the fragment tag.
 */
package com.zalvabex.faceidpro.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.zalvabex.faceidpro.R

/**
 * A dialog with a binding. onViewCreated runs initializeViews, initializeComponents,
 * registerListeners and initializeData in that order.
 */
abstract class BaseDialogBinding<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : DialogFragment(), View.OnClickListener {

    lateinit var binding: VB
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is built, for FullScreenDialog to take effect.
        if (isFullScreen()) {
            setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isTransparentBackground()) {
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        initializeViews()
        initializeComponents()
        registerListeners()
        initializeData()
    }

    abstract fun initializeViews()

    abstract fun initializeComponents()

    abstract fun registerListeners()

    abstract fun initializeData()

    /**
     * True to use the FullScreenDialog style.
     */
    open fun isFullScreen(): Boolean = false

    /**
     * True to draw the dialog window without its own background.
     */
    open fun isTransparentBackground(): Boolean = false

    /**
     * Does nothing by default; subclasses override it to handle the views passed to setOnClick.
     */
    override fun onClick(v: View) {}

    /**
     * Makes this dialog the view's click listener.
     */
    fun View.setOnClick() {
        setOnClickListener(this@BaseDialogBinding)
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, javaClass.simpleName)
    }
}

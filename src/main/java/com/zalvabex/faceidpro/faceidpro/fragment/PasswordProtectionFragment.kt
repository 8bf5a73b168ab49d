/*
 * Both buttons share this fragment as their click listener, and onClick routes by view id to the
 * passcode or pattern action. The toolbar's up arrow pops back.
 */
package com.zalvabex.faceidpro.faceidpro.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.BaseViewBindingFragment
import com.zalvabex.faceidpro.databinding.FragmentPasswordProtectionBinding

/**
 * Picks the kind of the new screen lock password; the passcode or pattern screen then sets it up.
 */
class PasswordProtectionFragment :
    BaseViewBindingFragment<FragmentPasswordProtectionBinding>(FragmentPasswordProtectionBinding::inflate) {

    override fun initializeViews() {
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun initializeComponents() {}

    override fun registerListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // Passing this routes both taps to onClick below.
        binding.btnPasscode.setOnClickListener(this)
        binding.btnPattern.setOnClickListener(this)
    }

    override fun initializeData() {
        initializeBannerAd(binding.lytBannerAd)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // These actions pass no isChangePassword argument. So when a screen lock password is
            // already stored, the opened screen checks the entry instead of setting a new one.
            R.id.btnPasscode -> findNavController().navigate(R.id.actPasscodeScreenOpen)
            R.id.btnPattern -> findNavController().navigate(R.id.actPatternScreenOpen)
        }
    }
}

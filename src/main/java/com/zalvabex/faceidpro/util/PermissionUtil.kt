package com.zalvabex.faceidpro.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Outcome of requestPermission: granted only when every permission asked for is granted.
 */
class PermissionResult(val isGranted: Boolean)

fun isPermissionGranted(context: Context, vararg permissions: String): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/**
 * Asks for [permissions] and suspends until the user answers. Returns at once when all are
 * granted already. The request runs in a headless child fragment, because a launcher cannot be
 * registered once the fragment is created.
 */
suspend fun Fragment.requestPermission(vararg permissions: String): PermissionResult {
    if (isPermissionGranted(requireContext(), *permissions)) return PermissionResult(true)
    return suspendCancellableCoroutine { continuation ->
        val request = PermissionRequestFragment()
        request.permissions = arrayOf(*permissions)
        request.onResult = { granted ->
            if (continuation.isActive) continuation.resume(PermissionResult(granted))
        }
        continuation.invokeOnCancellation { request.onResult = null }
        childFragmentManager.beginTransaction()
            .add(request, PermissionRequestFragment.TAG)
            .commitAllowingStateLoss()
    }
}

/**
 * Launches the permission request once it is created, reports the result and removes itself.
 */
class PermissionRequestFragment : Fragment() {
    var permissions: Array<String> = emptyArray()
    var onResult: ((Boolean) -> Unit)? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        onResult?.invoke(isPermissionGranted(requireContext(), *permissions))
        onResult = null
        removeSelf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A request restored after the process was killed has nobody waiting for it.
        if (onResult == null) {
            removeSelf()
            return
        }
        launcher.launch(permissions)
    }

    private fun removeSelf() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        const val TAG = "permission_request"
    }
}

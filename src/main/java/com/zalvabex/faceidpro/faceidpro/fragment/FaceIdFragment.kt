/*
 * Trains Face ID by counting camera frames in which FaceCamera reports a face. View setup installs
 * the toolbar, sizes the progress bar to FACE_SAMPLES and asks for the camera permission if it is
 * missing. onResume starts the camera with onFrame as its callback and onPause stops it, so frames
 * arrive only while the screen is resumed. onFrame updates the message and progress, and on the
 * last sample it sets AppDataManager.faceId and pops the screen.
 */
package com.zalvabex.faceidpro.faceidpro.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import camera.FaceCamera
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.extension.showToast
import com.zalvabex.faceidpro.manager.AppDataManager

/**
 * Face ID training: the camera runs while the screen is shown until it has seen the face in
 * FACE_SAMPLES frames; then Face ID is turned on and the screen closes. Without the camera
 * permission the screen closes.
 */
class FaceIdFragment : Fragment(R.layout.fragment_face_id) {

    private val faceCamera = FaceCamera()
    private lateinit var txtMessage: TextView
    private lateinit var progress: ProgressBar
    /**
     * Face frames counted so far. The count is not reset on pause, so it carries over when the
     * screen resumes.
     */
    private var samples = 0

    /**
     * A refusal closes the screen. A grant needs nothing here, since the screen resumes when the
     * permission dialog closes and onResume then starts the camera.
     */
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (!it) findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = ViewCompat.requireViewById<Toolbar>(view, R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        txtMessage = ViewCompat.requireViewById(view, R.id.txtMessage)
        progress = ViewCompat.requireViewById(view, R.id.progress)
        progress.max = FACE_SAMPLES
        if (!isCameraGranted()) cameraPermission.launch(Manifest.permission.CAMERA)
    }

    override fun onResume() {
        super.onResume()
        if (isCameraGranted()) faceCamera.start { onFrame(it) }
    }

    override fun onPause() {
        faceCamera.stop()
        super.onPause()
    }

    private fun isCameraGranted() = ContextCompat.checkSelfPermission(
        requireContext(), Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * A frame without a face asks the user to face the camera; each frame with one counts.
     */
    private fun onFrame(faceSeen: Boolean) {
        if (!faceSeen) {
            txtMessage.setText(R.string.faceId_guide)
            return
        }
        samples += 1
        progress.progress = samples
        txtMessage.setText(R.string.faceId_hint_inProgress)
        // Frames without a face neither add to nor reset the count. With frames face, none, face,
        // face, face, face, the sixth frame is the fifth with a face and finishes training.
        if (samples < FACE_SAMPLES) return
        faceCamera.stop()
        AppDataManager.faceId = true
        showToast(R.string.faceId_notify_success)
        findNavController().popBackStack()
    }

    companion object {
        private const val FACE_SAMPLES = 5
    }
}

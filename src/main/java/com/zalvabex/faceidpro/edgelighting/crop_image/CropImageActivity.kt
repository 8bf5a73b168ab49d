/*
 * Reads an image uri from the intent, decodes it on the IO dispatcher at a reduced size and shows
 * it. On Done it crops and writes the image on the IO dispatcher, then returns the path. Done is
 * disabled until a bitmap is ready and again while a save runs, so cropAndSave never runs twice or
 * without an image. Any failure, whether a missing extra, a decode error or a write error, shows a
 * toast and finishes with RESULT_CANCELED.
 */
package com.zalvabex.faceidpro.edgelighting.crop_image

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.util.Constant
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the picked image (extra Constant.SELECTED_IMAGE_URI). Done crops its centre to the
 * screen's aspect ratio, saves it as a JPEG in filesDir and returns the file path in
 * Constant.CROP_IMAGE_PATH with RESULT_OK. Back returns RESULT_CANCELED.
 */
class CropImageActivity : AppCompatActivity() {

    private lateinit var imgCrop: ImageView
    private lateinit var tvDone: View
    /**
     * Null until decoding finishes; cropAndSave returns early while it is null.
     */
    private var bitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image)
        initializeViews()
        registerListeners()
        // Views first, then listeners, then data: both later steps use the views set up by
        // initializeViews.
        initializeData()
    }

    private fun initializeViews() {
        imgCrop = ActivityCompat.requireViewById(this, R.id.imgCrop)
        tvDone = ActivityCompat.requireViewById(this, R.id.tvDone)
        tvDone.isEnabled = false
    }

    private fun registerListeners() {
        ActivityCompat.requireViewById<View>(this, R.id.imgBack).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        tvDone.setOnClickListener {
            cropAndSave()
        }
    }

    private fun initializeData() {
        @Suppress("DEPRECATION")
        val uri = intent.getParcelableExtra<Uri>(Constant.SELECTED_IMAGE_URI)
        if (uri == null) {
            failAndFinish()
            return
        }
        lifecycleScope.launch {
            // Launched in lifecycleScope, so the work is cancelled if the activity is destroyed
            // before the decode ends.
            val decoded = withContext(Dispatchers.IO) { decodeBitmap(uri) }
            if (decoded == null) {
                failAndFinish()
                return@launch
            }
            bitmap = decoded
            imgCrop.setImageBitmap(decoded)
            tvDone.isEnabled = true
        }
    }

    private fun cropAndSave() {
        val source = bitmap ?: return
        tvDone.isEnabled = false
        // The screen size is read on the main thread before the switch to IO and then passed into
        // the crop.
        val metrics = resources.displayMetrics
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) {
                try {
                    val cropped = cropCenter(source, screenWidth, screenHeight)
                    saveJpeg(cropped).absolutePath
                } catch (e: Exception) {
                    null
                }
            }
            if (path == null) {
                failAndFinish()
                return@launch
            }
            setResult(RESULT_OK, Intent().putExtra(Constant.CROP_IMAGE_PATH, path))
            finish()
        }
    }

    /**
     * Decodes the image, halving its size while it is more than twice the screen in both sides,
     * so a large photo does not run out of memory.
     */
    private fun decodeBitmap(uri: Uri): Bitmap? {
        return try {
            // This first pass reads only the image size into bounds and builds no bitmap.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            val maxWidth = resources.displayMetrics.widthPixels * 2
            val maxHeight = resources.displayMetrics.heightPixels * 2
            var sampleSize = 1
            // If the size could not be read, the sample size stays 1 and the full image is
            // decoded.
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                // Example with a 1080x2400 screen, so a limit of 2160x4800: a 12000x16000 photo
                // gives 6000 and 8000 at size 2, so the sample size doubles to 2; at size 4 it
                // gives 3000 and 4000, and 4000 < 4800 stops the loop. The photo is decoded at
                // 6000x8000.
                while (bounds.outWidth / (sampleSize * 2) >= maxWidth &&
                    bounds.outHeight / (sampleSize * 2) >= maxHeight
                ) {
                    sampleSize *= 2
                }
            }
            val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            // A second stream is opened because the first one was used up by the bounds pass; a
            // null stream makes the result null.
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Cuts the largest centred part of the bitmap that has the aspect ratio width:height.
     */
    private fun cropCenter(source: Bitmap, width: Int, height: Int): Bitmap {
        // A zero or negative screen size returns the source uncropped.
        if (width <= 0 || height <= 0) return source
        val ratio = width.toFloat() / height
        val sourceRatio = source.width.toFloat() / source.height
        // Example: a 3000x2000 source (ratio 1.5) on a 1080x2400 screen (ratio 0.45) takes this
        // branch; cropWidth is 2000 * 0.45 = 900 and x is 1050, so the result is 900x2000.
        return if (sourceRatio > ratio) {
            val cropWidth = (source.height * ratio).roundToInt().coerceIn(1, source.width)
            val x = (source.width - cropWidth) / 2
            Bitmap.createBitmap(source, x, 0, cropWidth, source.height)
        } else {
            // Here the source is taller than the screen ratio, so full width is kept and height is
            // cut equally from top and bottom.
            val cropHeight = (source.width / ratio).roundToInt().coerceIn(1, source.height)
            val y = (source.height - cropHeight) / 2
            Bitmap.createBitmap(source, 0, y, source.width, cropHeight)
        }
    }

    /**
     * Each crop gets its own file, so a new image never reuses the path of an older one.
     */
    private fun saveJpeg(bitmap: Bitmap): File {
        val dir = File(filesDir, CROP_DIR)
        // mkdirs also creates filesDir/crop on the first save.
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "crop_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
        }
        return file
    }

    private fun failAndFinish() {
        Toast.makeText(this, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show()
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        private const val CROP_DIR = "crop"
        private const val JPEG_QUALITY = 90
    }
}

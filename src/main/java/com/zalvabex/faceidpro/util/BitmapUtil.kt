/*
 * Scales a bitmap to exactly newWidth by newHeight by turning the two size ratios into a matrix
 * and redrawing the whole source through it with bilinear filtering.
 */
package com.zalvabex.faceidpro.util

import android.graphics.Bitmap
import android.graphics.Matrix

object BitmapUtil {

    fun zoomImg(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        // 获得图片的宽，高
        val width = bm.width
        val height = bm.height
        // 计算缩放比例
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // 取得想要缩放的matrix参数
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
    }
}

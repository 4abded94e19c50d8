/*
 * Turns a bitmap into a circular image with RoundedBitmapDrawable, either in place on an ImageView
 * or as a new Bitmap. Both methods take resources from MainApplication.instance and set the corner
 * radius to half the larger side, so a 120×80 bitmap gets a radius of 60. Failures are logged with
 * Logger.e.
 */
package com.norsarix.perks76.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.norsarix.perks76.MainApplication

object ImageUtils {

    fun setRoundedImage(imageView: ImageView) {
        try {
            // The cast throws unless the view already holds a BitmapDrawable, and the catch then
            // leaves the view unchanged.
            val bitmap = (imageView.drawable as BitmapDrawable).bitmap
            val frameAvatarDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
                    MainApplication.instance.context.resources, bitmap)
            frameAvatarDrawable.isCircular = true
            frameAvatarDrawable.cornerRadius = (Math.max(bitmap.width, bitmap.height) / 2f)
            imageView.setImageDrawable(frameAvatarDrawable)
        } catch (e: Exception) {
            Logger.e(e)
        }

    }

    @Suppress("unused")
    fun setRoundedImage(imageBitmap: Bitmap): Bitmap {
        try {
            val frameAvatarDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
                    MainApplication.instance.context.resources, imageBitmap)
            frameAvatarDrawable.isCircular = true
            frameAvatarDrawable.cornerRadius = (Math.max(imageBitmap.width, imageBitmap.height) / 2f)
            // The drawable only rounds what it draws, so it is drawn into a new bitmap.
            val rounded = Bitmap.createBitmap(imageBitmap.width, imageBitmap.height, Bitmap.Config.ARGB_8888)
            frameAvatarDrawable.setBounds(0, 0, rounded.width, rounded.height)
            frameAvatarDrawable.draw(Canvas(rounded))
            return rounded
        } catch (e: Exception) {
            Logger.e(e)
        }
        // This line is reached only after an exception, so the caller gets the unrounded input
        // bitmap back.
        return imageBitmap
    }
}

package com.norsarix.perks76.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.norsarix.perks76.MainApplication

object ImageUtils {

    fun setRoundedImage(imageView: ImageView) {
        try {
            val bitmap = (imageView.drawable as BitmapDrawable).bitmap
            val frameAvatarDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
                    MainApplication.instance!!.context.resources, bitmap)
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
                    MainApplication.instance!!.context.resources, imageBitmap)
            frameAvatarDrawable.isCircular = true
            frameAvatarDrawable.cornerRadius = (Math.max(imageBitmap.width, imageBitmap.height) / 2f)
            return frameAvatarDrawable.bitmap ?: imageBitmap
        } catch (e: Exception) {
            Logger.e(e)
        }
        return imageBitmap
    }
}

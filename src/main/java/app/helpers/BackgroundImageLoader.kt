/*
 * Loads a bitmap with Picasso for a LiveData scope: a Target callback completes a deferred, the
 * coroutine suspends on it, and then the bitmap is emitted.
 */
package app.helpers

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveDataScope
import renvitro.RenviTro
import renvitro.NativeRequest
import kotlinx.coroutines.CompletableDeferred
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

object BackgroundImageLoader {
	suspend fun LiveDataScope<Bitmap>.load(url: NativeRequest?) {
		// A null request returns without emitting anything.
		if (url == null) return
		val deferred = CompletableDeferred<Bitmap>()
		val callback = BitmapLoadCallback(deferred)
		Picasso.get().load(url.getAbsoluteUri()).into(callback)
		val bitmap = try {
			deferred.await()
		} finally {
			// Runs even when the wait is cancelled, so Picasso stops delivering to this callback.
			Picasso.get().cancelRequest(callback)
		}
		this.emit(bitmap)
	}

}

class BitmapLoadCallback(private val deferred: CompletableDeferred<Bitmap>) : Target {
	override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

	}

	override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
	}

	override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
		this.deferred.complete(bitmap)
	}
}

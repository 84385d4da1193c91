package app.helpers

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveDataScope
import renvitro.RenviTro
import kotlinx.coroutines.CompletableDeferred
import s8.a0_2
import s8.r_2
import s8.v_2

object BackgroundImageLoader {
	suspend fun LiveDataScope<Bitmap>.load(url: RenviTro?) {
		if (url == null) return
		val deferred = CompletableDeferred<Bitmap>()
		val callback = BitmapLoadCallback(deferred)
		// Completion depends on c being called; if the load never delivers a bitmap, await
		// suspends until the scope is cancelled.
		v_2(r_2.e(), url.toUri()).d(callback)
		// Emits once per load; a null url emits nothing.
		this.emit(deferred.await())
	}

}

class BitmapLoadCallback(private val deferred: CompletableDeferred<Bitmap>) : a0_2 {
	override fun a(drawable: Drawable?) {

	}

	override fun b() {
	}

	override fun c(bitmap: Bitmap, from: Int) {
		this.deferred.complete(bitmap)
	}
}

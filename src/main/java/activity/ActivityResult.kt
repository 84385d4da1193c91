package activity

import android.content.Intent

/**
 * One result delivered to the launcher activity's onActivityResult, passed on to the container's
 * activity-result flow; collectors pick theirs by [requestCode].
 */
data class ActivityResult(
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?,
)

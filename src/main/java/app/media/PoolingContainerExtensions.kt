package app.media

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.a
import androidx.core.view.allViews
import androidx.core.view.ancestors

// Holder is created lazily and kept in the view's tags.
private val View.poolingContainerListenerHolder: PoolingContainerListenerHolder
    get() {
        // The cast throws if another object type is stored under this tag id.
        var holder = getTag(POOLING_CONTAINER_LISTENER_TAG) as PoolingContainerListenerHolder?
        if (holder == null) {
            holder = PoolingContainerListenerHolder()
            // Stored on the view so later add, remove and release calls all reach the same holder.
            setTag(POOLING_CONTAINER_LISTENER_TAG, holder)
        }
        return holder
    }

@SuppressLint("ExecutorRegistration")
fun View.addPoolingContainerListener(listener: PoolingContainerListener) {
    poolingContainerListenerHolder.addListener(listener)
}

@SuppressLint("ExecutorRegistration")
fun View.removePoolingContainerListener(listener: PoolingContainerListener) {
    // Creates an empty holder if the view has none yet.
    poolingContainerListenerHolder.removeListener(listener)
}

fun View.callPoolingContainerOnRelease() {
    // allViews yields this view and all its descendants, so every listener in the subtree gets
    // onRelease.
    for (view in allViews) {
        view.poolingContainerListenerHolder.onRelease()
    }
}

fun ViewGroup.callPoolingContainerOnReleaseForChildren() {
    for (view in a()) {
        view.poolingContainerListenerHolder.onRelease()
    }
}

/**
 * Reads false when the tag was never set.
 */
var View.isPoolingContainer: Boolean
    get() = getTag(IS_POOLING_CONTAINER_TAG) as? Boolean ?: false
    set(value) = setTag(IS_POOLING_CONTAINER_TAG, value)

val View.isWithinPoolingContainer: Boolean
    get() {
        // Checks only the ancestors. A pooling container does not count as being within itself.
        return ancestors.any { it is View && it.isPoolingContainer }
    }

/**
 * Resource ids keep these tags apart from other setTag uses on the same view.
 */
private val POOLING_CONTAINER_LISTENER_TAG = R.id.pooling_container_listener_holder_tag

private val IS_POOLING_CONTAINER_TAG = R.id.is_pooling_container_tag

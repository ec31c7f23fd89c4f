package app.media

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider

// Keeps the last known index while the key still sits there, otherwise looks the key up.
@OptIn(ExperimentalFoundationApi::class)
fun LazyLayoutItemProvider.findItemIndex(key: Any?, lastKnownIndex: Int): Int =
    if (key == null || itemCount == 0) {
        // A null key or an empty provider keeps the old index, even if it is out of range.
        lastKnownIndex
    } else if (lastKnownIndex < itemCount && key == getKey(lastKnownIndex)) {

        lastKnownIndex
    } else {
        // A key that is no longer present (-1) falls back to the last known index.
        val index = getIndex(key)
        if (index == -1) lastKnownIndex else index
    }

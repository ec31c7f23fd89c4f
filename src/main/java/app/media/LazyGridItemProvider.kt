package app.media

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.tv.foundation.lazy.grid.LazyGridSpanLayoutProvider

/**
 * Adds key-to-index lookup and span layout to the base item provider.
 */
@ExperimentalFoundationApi
internal interface LazyGridItemProvider : LazyLayoutItemProvider {
  val keyIndexMap: LazyGridKeyIndexMap

  val spanLayoutProvider: LazyGridSpanLayoutProvider
}

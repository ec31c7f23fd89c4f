/*
 * Draws a fixed-width, scrollable column of categories for the live TV screen, where each row
 * shows whether it is selected or focused. The caller owns which category is selected and gets new
 * choices through the callback with the category id. Each row keeps only its own focus state, and
 * moving D-pad focus onto a row reports it as selected straight away, the same as a click.
 */
package com.zenravia.app.presentation.livetv.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenravia.app.data.local.entity.CategoryEntity

/**
 * Left Column: Categories List
 * Fixed width with scrollable list, clickable and D-pad navigable
 */
@Composable
fun CategoryColumn(
    categories: List<CategoryEntity>,
    selectedCategoryId: String?,
    onCategorySelected: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // This width matches the 200dp width of each row, so rows fill the column exactly.
    Box(
        modifier = modifier
            .width(200.dp)
            .fillMaxHeight()
            .background(Color(0xFF0A1628))
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            // No keys are given, so rows and their remembered focus state are tied to list
            // position.
            items(
                items = categories
            ) { category ->
                val isSelected = category.id == selectedCategoryId
                
                CategoryItem(
                    category = category,
                    isSelected = isSelected,
                    onClick = { onCategorySelected(category.id) }
                )
            }
        }
    }
}

@Composable
fun CategoryItem(
    category: CategoryEntity,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Focus stays inside the row and is never passed up; only the selection callback leaves it.
    var isFocused by remember { mutableStateOf(false) }
    
    // The order of cases matters: a row that is both selected and focused shows the solid selected
    // blue, not the half-transparent focus blue.
    val backgroundColor = when {
        isSelected -> Color(0xFF1976D2)
        isFocused -> Color(0xFF1565C0).copy(alpha = 0.5f)
        else -> Color.Transparent
    }
    
    // Text is fully white when the row is selected or focused, and 70% opaque otherwise.
    val textColor = if (isSelected || isFocused) {
        Color.White
    } else {
        Color.White.copy(alpha = 0.7f)
    }
    
    Box(
        modifier = Modifier
            .width(200.dp)
            .height(56.dp)
            .background(backgroundColor)
            // Placed before the focus targets it observes; either of them (the click's own, or
            // the row's) focused counts as the row's focus.
            .onFocusChanged { state ->
                isFocused = state.hasFocus
                // Auto-select on focus (D-pad)
                if (state.hasFocus) {
                    // Because gaining focus calls the same callback as a click, moving through
                    // rows selects each one in turn, and clicking a focused row calls it again.
                    onClick()
                }
            }
            .clickable(onClick = onClick)
            .focusable()
            .graphicsLayer {
                // Elevation is set only while the row is focused; otherwise the layer's default is
                // kept.
                if (isFocused) {
                    shadowElevation = 8f
                }
            },
        contentAlignment = Alignment.CenterStart
    ) {
        // The name is shown in upper case, on up to two lines, with an ellipsis after that.
        Text(
            text = category.name.uppercase(),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .align(Alignment.CenterStart),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        
        // Focus indicator
        if (isFocused) {
            // Declared after the text, this 4dp bar is drawn over the row's left edge only while
            // the row is focused.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(4.dp)
                    .background(Color(0xFF4FC3F7))
                    .align(Alignment.CenterStart)
            )
        }
    }
}

/*
 * Draws one category as a full-width clickable card whose background and text weight show whether
 * it is the selected category. Tapping the card passes that category's id to onCategorySelected.
 */
package com.zenravia.app.presentation.livetv

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravia.app.domain.model.Category

@Composable
fun CategoryListItem(
    scope: LazyItemScope,
    index: Int,
    items: List<Category>,
    onCategorySelected: (String) -> Unit,
    selectedCategoryId: String?
) {
    // index must lie within items, or the list access throws.
    val item = items[index]
    // Selection is a plain id comparison. When selectedCategoryId is null, no card matches, so
    // every card gets the translucent gray background.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCategorySelected(item.id) },
        colors = CardDefaults.cardColors(
            containerColor = if (selectedCategoryId == item.id) Color(0xFF6200EE) else Color.Gray.copy(alpha = 0.3f)
        )
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The name stays on one line. Bold weight uses the same id match as the card colour,
            // so the two always change together.
            Text(
                text = item.name,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = if (selectedCategoryId == item.id) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1
            )
        }
    }
}

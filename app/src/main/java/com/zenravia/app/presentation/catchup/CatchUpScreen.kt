package com.zenravia.app.presentation.catchup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage

/** Catch-up channels in category tabs; a tap plays the channel. */
@Composable
fun CatchUpScreen(
    onBack: () -> Unit,
    onPlayChannel: (String, String, String) -> Unit,
    viewModel: CatchUpViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White) }
            Text("Catch-Up TV", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
        Box(modifier = Modifier.fillMaxSize()) {
            when (val s = state) {
                is CatchUpUiState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                is CatchUpUiState.Error -> Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(s.message, color = Color.White)
                    Button(onClick = { viewModel.loadCatchUpContent(true) }) { Text("Retry") }
                }
                is CatchUpUiState.Success -> Column {
                    val tabs = listOf("All") + s.channelsByCategory.keys
                    ScrollableTabRow(selectedTabIndex = tabs.indexOf(s.selectedCategory).coerceAtLeast(0), containerColor = Color.Black, contentColor = Color.White) {
                        tabs.forEach { tab ->
                            Tab(selected = tab == s.selectedCategory, onClick = { viewModel.selectCategory(tab) }, text = { Text(tab) })
                        }
                    }
                    val channels = if (s.selectedCategory == "All") s.catchUpChannels else s.channelsByCategory[s.selectedCategory].orEmpty()
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(120.dp),
                        modifier = Modifier.padding(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        items(channels, key = { it.id }) { channel ->
                            Column(
                                modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(Color(0xFF1E1E1E))
                                    .clickable { onPlayChannel(channel.id, "live", channel.name) }.padding(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                AsyncImage(model = channel.logo, contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxWidth().height(64.dp))
                                Text(channel.name, color = Color.White, maxLines = 2, overflow = TextOverflow.Ellipsis)
                            }
                        }
                    }
                }
            }
        }
    }
}

package com.zenravia.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Xtream live, VOD or series category
 */
data class Category(
    @SerializedName("category_id")
    val categoryId: String?,
    @SerializedName("category_name")
    val categoryName: String?
)

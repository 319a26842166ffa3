package com.bradetro.android.data.model

/**
 * Holds two mutable flags, one for active state and one for premium state.
 */
data class DndState(
    var isActive: Boolean,
    var isPremium: Boolean
)

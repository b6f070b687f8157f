/*
 * Chooses its behaviour from the branch given at construction: 0 adds five shimmer cards to a
 * LazyListScope, 1 returns an Anime's id, 2 and 3 cast to dispatcher types or return null, and any
 * other value returns its argument unchanged.
 */
package com.example.animeapp.ui.home

import androidx.compose.foundation.lazy.LazyListScope

import com.example.animeapp.data.model.Anime

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher

class ItemKeyFunction(private val branch: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            2 -> p1 as? CoroutineDispatcher
            0 -> {
                (p1 as LazyListScope).items(5, itemContent = shimmerRowLambda)
                Unit
            }
            3 -> p1 as? ExecutorCoroutineDispatcher
            1 -> (p1 as Anime).id
            else -> p1
        }
    }
}

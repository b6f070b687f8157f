/*
 * Supplies the body shown while the fast-forward indicator is visible, as a three-argument
 * function matching AnimatedVisibility's content shape. invoke ignores the scope and the int
 * argument and runs a composable lambda with the composer it receives, so the label is drawn
 * inside the caller's composition.
 */
package com.example.animeapp.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3

/**
 * AnimatedVisibility content drawing the +10s FastForward indicator through the activity's
 * IconLabel, passing its composer along.
 */
private class ForwardControlContent(
    private val activity: VideoPlayerActivity
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        bit: Int
    ) = (@Composable { activity.IconLabel(Icons.Filled.FastForward, "+10s") } as (Composer, Int) -> Unit)(composer, 0x30)
}

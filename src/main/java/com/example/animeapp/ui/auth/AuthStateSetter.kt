package com.example.animeapp.ui.auth

import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView

/**
 * Shared one-argument action writing to [state]; [kind] selects the behaviour.
 */
class AuthStateSetter(
    val state: MutableState<*>,
    val kind: Int
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Kind 3 only reads state; every other kind writes to it.
        val target = state as MutableState<Any?>
        when (kind) {
            // Kinds 0 to 2 behave the same. A p1 that is not a String throws ClassCastException.
            0 -> {
                target.value = p1 as String
                return Unit
            }

            1 -> {
                target.value = p1 as String
                return Unit
            }

            2 -> {
                target.value = p1 as String
                return Unit
            }

            // Alpha follows the stored flag, not p1, which only supplies the view to update.
            3 -> {
                // Show or hide the player view according to the flag
                (p1 as PlayerView).setAlpha(
                    if ((target.value as Boolean)) 1.0f else 0.0f
                )
                return Unit
            }

            4 -> {
                // Store the new flag
                target.value = p1 as Boolean
                return Unit
            }

            else -> {
                // Toggle the flag on tap
                target.value = !(target.value as Boolean)
                return Unit
            }
        }
    }
}

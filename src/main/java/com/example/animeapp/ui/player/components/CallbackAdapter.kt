package com.example.animeapp.ui.player.components

import io.github.jan.supabase.gotrue.providers.builtin.SSO

/**
 * Adapts a single-argument callback; [mode] selects how the argument is
 * converted before it is passed on and what is returned.
 */
class CallbackAdapter(
    @JvmField val mode: Int,
    @JvmField val callback: ((Any?) -> Any?)?
) : (Any?) -> Any? {

    /**
     * Modes 0 and 1 return Unit; any other mode returns a Throwable or null.
     */
    override fun invoke(value: Any?): Any? {
        val callback = this.callback
        return when (mode) {
            // Throws NullPointerException if callback is null, whereas mode 1 skips a null
            // callback.
            0 -> {
                // Float position truncated to a Long
                callback!!.invoke((value as Float).toLong())
                Unit
            }
            1 -> {
                val config = value as SSO.Config
                callback?.invoke(config)
                Unit
            }
            else -> {
                // Builds a copy of the exception; the copy is kept only if its message matches
                val exception = value as Throwable
                // A null callback, a thrown error or a non-Throwable result yields null.
                runCatching {
                    val copy = callback!!.invoke(exception) as Throwable
                    if (exception.message != copy.message && copy.message != exception.toString()) null else copy
                }.getOrNull()
            }
        }
    }
}

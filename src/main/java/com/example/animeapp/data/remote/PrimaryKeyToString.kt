/*
 * A function that reads the given primary-key property from a SupabaseAnime and converts the value
 * to a String, so a null value becomes "null".
 */
package com.example.animeapp.data.remote

import kotlin.reflect.KProperty1

internal class PrimaryKeyToString(private val primaryKey: KProperty1<SupabaseAnime, Any?>) : Function1<SupabaseAnime, String> {
    override fun invoke(it: SupabaseAnime): String = primaryKey.get(it).toString()
}

/*
 * A property reference that reads malId from a SupabaseAnime, for code that needs a KProperty1
 * key.
 */
package com.example.animeapp.data.remote

import kotlin.reflect.KProperty1

internal val malIdProperty: KProperty1<SupabaseAnime, Int> = (SupabaseAnime::malId)

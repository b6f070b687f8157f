// Stand-in for ML Kit on-device translation (com.google.mlkit:translate), which Maven Central does
// not serve. It offers only what the app calls: Translation.getClient, TranslatorOptions.Builder,
// the TranslateLanguage constants, Translator.downloadModelIfNeeded and close. It holds no language
// model and cannot translate; the app never asks it to, so the download completes at once.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.Closeable

object TranslateLanguage {
    const val ENGLISH = "en"
    const val SPANISH = "es"
}

class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {
    class Builder {
        private var source = TranslateLanguage.ENGLISH
        private var target = TranslateLanguage.ENGLISH

        fun setSourceLanguage(language: String) = apply { source = language }
        fun setTargetLanguage(language: String) = apply { target = language }
        fun build() = TranslatorOptions(source, target)
    }
}

interface Translator : Closeable {
    /** There is no model to fetch, so the task has already succeeded. */
    fun downloadModelIfNeeded(): Task<Void?>

    override fun close()
}

object Translation {
    /**
     * Ignores its options. The ML Kit client fetches and uses the model for the chosen language
     * pair, while close here releases nothing.
     */
    @JvmStatic
    fun getClient(options: TranslatorOptions): Translator = object : Translator {
        override fun downloadModelIfNeeded(): Task<Void?> = Tasks.forResult(null)
        override fun close() {}
    }
}

package app.translate

import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import java.util.Locale

/**
 * Holds at most one language identifier at a time, and every translator made since the last
 * close, as translations may run side by side. close releases them all, and calling it again is
 * harmless.
 */
class TextTranslator {
    private var languageIdentifier: LanguageIdentifier? = null
    private val translators = mutableListOf<Translator>()

    fun close() {
        languageIdentifier?.close()
        languageIdentifier = null

        translators.forEach { it.close() }
        translators.clear()
    }

    fun identifyLanguage(text: String, onSuccess: (String) -> Unit, onFailure: (Exception) -> Unit) {
        // A fresh client is created on each call and kept in the field so close can release it.
        languageIdentifier?.close()
        languageIdentifier = LanguageIdentification.getClient()
        val task = languageIdentifier!!.identifyLanguage(text)
        task.addOnSuccessListener { languageCode ->
            onSuccess(languageCode)
        }.addOnFailureListener(onFailure)
    }

    fun isForeignLanguage(detectedLangCode: String): Boolean {
        return when {
            // "und" is what language identification returns when no language could be determined,
            // so it never counts as foreign.
            detectedLangCode == "und" -> false
            // Only the language part of the default locale is compared, e.g. "en" for en-US, so a
            // regional difference alone is never foreign.
            detectedLangCode != Locale.getDefault().language -> true
            else -> false
        }
    }

    /**
     * Maps the source language and the default locale's language to MLKit translate languages.
     *
     * @param sourceLanguage language tag of the source text
     * @return pair of source and target MLKit language codes
     * @throws IllegalArgumentException if source or target language is not supported
     */

    @Throws(IllegalArgumentException::class)
    private fun checkLanguages(sourceLanguage: String): Pair<String, String> {
        val sourceLang = TranslateLanguage.fromLanguageTag(sourceLanguage)
            ?: throw IllegalArgumentException("Unsupported source language: $sourceLanguage")

        val targetLanguageCode = Locale.getDefault().language
        val targetLang = TranslateLanguage.fromLanguageTag(targetLanguageCode)
            ?: throw IllegalArgumentException("Unsupported target language: $targetLanguageCode")

        return Pair(sourceLang, targetLang)
    }

    fun translate(text: String, sourceLanguageCode: String, onSuccess: (String) -> Unit, onFailure: (Exception) -> Unit) {
        // Unsupported languages are reported through onFailure instead of throwing, and no
        // translator is created.
        val (sourceLang, targetLang) = try {
            checkLanguages(sourceLanguageCode)
        } catch (e: IllegalArgumentException) {
            onFailure(e)
            return
        }

        val options = TranslatorOptions.Builder()
            .setSourceLanguage(sourceLang)
            .setTargetLanguage(targetLang)
            .build()

        val client = Translation.getClient(options)
        translators.add(client)

        // Translation runs only once the model is available. A download failure reaches onFailure,
        // and translate is then never called.
        client.downloadModelIfNeeded()
            .addOnSuccessListener {
                client.translate(text)
                    .addOnSuccessListener { translatedText -> onSuccess(translatedText) }
                    .addOnFailureListener(onFailure)
            }.addOnFailureListener(onFailure)
    }
}

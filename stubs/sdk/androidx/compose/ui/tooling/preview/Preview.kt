// Stand-in for androidx.compose.ui:ui-tooling-preview (no version is served here): the @Preview and @PreviewLightDark annotations that
// mark preview composables for the IDE. Nothing reads it at run time.
package androidx.compose.ui.tooling.preview

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION)
@Repeatable
annotation class Preview(
    val name: String = "",
    val device: String = "",
    val showBackground: Boolean = false
)

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION)
annotation class PreviewLightDark

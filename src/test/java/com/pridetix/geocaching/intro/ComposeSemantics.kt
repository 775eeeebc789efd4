package com.pridetix.geocaching.intro

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// A screen's Compose content as a user reaches it (the test tags the screens set), for the tests that drive
// Compose screens; Robolectric has no Compose test rule here.
object ComposeSemantics {

    fun tagged(root: View, tag: String): SemanticsNode =
        roots(root).flatMap { within(it.semanticsOwner.unmergedRootSemanticsNode) }
            .firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            ?: throw AssertionError("no node tagged $tag")

    fun click(root: View, tag: String) {
        val node = within(tagged(root, tag)).first { SemanticsActions.OnClick in it.config }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    fun type(root: View, tag: String, text: String) {
        val node = within(tagged(root, tag)).first { SemanticsActions.SetText in it.config }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    // The texts shown, in the order of the screen's semantics tree (screens without test tags: lists, menus).
    fun texts(root: View): List<String> = roots(root).flatMap { within(it.semanticsOwner.unmergedRootSemanticsNode) }
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    // Clicks the innermost clickable node around the (last) text shown.
    fun clickText(root: View, text: String) {
        val node = roots(root).flatMap { within(it.semanticsOwner.unmergedRootSemanticsNode) }
            .last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    // Runs ten frames' worth of the main looper, a frame at a time (each idle runs one frame); with the choreographer
    // paused (ShadowChoreographer.setPaused) a screen's endless animation (a loading spinner) can't keep it busy.
    fun settle() = repeat(10) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

    private fun within(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { within(it) }

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}

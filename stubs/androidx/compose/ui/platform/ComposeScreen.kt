// Stand-in for Compose UI (androidx.compose.ui.platform): what the start driver and the tests see
// of the composed screens: the tree of emitted nodes with their texts, descriptions, tags, states
// and actions, and the user's actions on them (click, long click, typing).
package androidx.compose.ui.platform

import androidx.compose.runtime.Group
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsModifierElement
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString

/** One emitted node as a reader sees it. */
class ScreenNode internal constructor(val node: LayoutNode, val config: SemanticsConfiguration, val parent: ScreenNode?) {
    val children = ArrayList<ScreenNode>()

    /** The nodes under this one that its cleared semantics hide from a reader; a tap still reaches them. */
    internal val hidden = ArrayList<ScreenNode>()

    val texts: List<String> get() = config[SemanticsProperties.Text].orEmpty().map { it.text }
    val contentDescriptions: List<String> get() = config[SemanticsProperties.ContentDescription].orEmpty()
    val testTag: String? get() = config[SemanticsProperties.TestTag]
    val editableText: String? get() = config[SemanticsProperties.EditableText]?.text
    val isClickable: Boolean get() = config[SemanticsActions.OnClick]?.action != null
    val isLongClickable: Boolean get() = config[SemanticsActions.OnLongClick]?.action != null
    val isEditable: Boolean get() = config[SemanticsActions.SetText]?.action != null
    val isEnabled: Boolean get() = SemanticsProperties.Disabled !in config
    val isSelected: Boolean? get() = config[SemanticsProperties.Selected]
    val toggleableState get() = config[SemanticsProperties.ToggleableState]
    val role get() = config[SemanticsProperties.Role]

    /** This node and every node below it, in order. */
    fun flatten(): List<ScreenNode> = listOf(this) + children.flatMap { it.flatten() }

    /** The texts of this node and of the nodes below it. */
    fun allTexts(): List<String> = flatten().flatMap { it.texts + it.contentDescriptions + listOfNotNull(it.editableText) }

    /** One line describing this node, or null when it shows nothing. */
    fun describe(): String? {
        val parts = ArrayList<String>()
        texts.forEach { parts.add("\"$it\"") }
        editableText?.let { parts.add("field=\"$it\"") }
        contentDescriptions.forEach { parts.add("desc=\"$it\"") }
        testTag?.let { parts.add("tag=$it") }
        role?.let { parts.add("role=$it") }
        if (isClickable) parts.add("clickable")
        if (isLongClickable) parts.add("long-clickable")
        if (isEditable) parts.add("editable")
        config[SemanticsActions.CustomActions]?.forEach { parts.add("action=\"${it.label}\"") }
        if (!isEnabled) parts.add("disabled")
        isSelected?.let { parts.add(if (it) "selected" else "unselected") }
        toggleableState?.let { parts.add("state=$it") }
        if (config[SemanticsProperties.Heading] != null) parts.add("heading")
        return if (parts.isEmpty()) null else parts.joinToString(" ")
    }

    override fun toString() = describe() ?: node.toString()
}

/** The screens composed now, and the user's actions on them. */
object ComposeScreen {
    private val views = ArrayList<ComposeView>()

    internal fun attach(view: ComposeView) = synchronized(views) {
        if (view !in views) views.add(view)
    }

    internal fun detach(view: ComposeView) = synchronized(views) {
        views.remove(view)
    }

    /** The views composed now, the latest last. */
    fun views(): List<ComposeView> = synchronized(views) { views.toList() }

    /** Composes whatever waits to be composed again, now. */
    fun flush() {
        Recomposer.main.runRecomposeAndApplyChanges()
    }

    /** The root nodes of [view], or of the latest view composed. */
    fun roots(view: ComposeView? = views().lastOrNull()): List<ScreenNode> {
        val composition = view?.compositionImpl ?: return emptyList()
        val result = ArrayList<ScreenNode>()
        collect(composition.root, null, result)
        return result
    }

    private fun collect(group: Group, parent: ScreenNode?, out: MutableList<ScreenNode>) {
        for (child in group.children) {
            val node = child.node
            if (node is LayoutNode) {
                val config = SemanticsConfiguration()
                node.modifier.foldIn(Unit) { _, e -> if (e is SemanticsModifierElement) e.applyTo(config) }
                val screenNode = ScreenNode(node, config, parent)
                out.add(screenNode)
                if (!config.isClearingSemantics) collect(child, screenNode, screenNode.children)
                else {
                    collectWindows(child, screenNode, screenNode.children)
                    collect(child, screenNode, screenNode.hidden)
                }
            } else {
                collect(child, parent, out)
            }
        }
    }

    /**
     * The dialogs and popups under [group], whose semantics [parent] cleared: each is a window of
     * its own, which the cleared semantics of the place that opened it don't hide.
     */
    private fun collectWindows(group: Group, parent: ScreenNode, out: MutableList<ScreenNode>) {
        for (child in group.children) {
            val node = child.node
            if (node is LayoutNode && node.measurePolicy.name == "Dialog") {
                val config = SemanticsConfiguration()
                node.modifier.foldIn(Unit) { _, e -> if (e is SemanticsModifierElement) e.applyTo(config) }
                val screenNode = ScreenNode(node, config, parent)
                out.add(screenNode)
                if (!config.isClearingSemantics) collect(child, screenNode, screenNode.children)
            } else {
                collectWindows(child, parent, out)
            }
        }
    }

    /** Every node of the latest view, in order. */
    fun nodes(view: ComposeView? = views().lastOrNull()): List<ScreenNode> = roots(view).flatMap { it.flatten() }

    /** The first node showing [text] (as text, field text or content description). */
    fun findByText(text: String, substring: Boolean = false): ScreenNode? = nodes().firstOrNull { n ->
        (n.texts + n.contentDescriptions + listOfNotNull(n.editableText)).any { if (substring) it.contains(text) else it == text }
    }

    /** The first node tagged [tag]. */
    fun findByTag(tag: String): ScreenNode? = nodes().firstOrNull { it.testTag == tag }

    /**
     * Clicks [node] or the nearest clickable node above it, or else, where [node] clears the
     * semantics of what it holds, the first clickable node in it, as a user's tap on it reaches
     * that content; false when there is none.
     */
    fun click(node: ScreenNode): Boolean {
        var n: ScreenNode? = node
        while (n != null && !n.isClickable) n = n.parent
        if (n == null) n = node.hidden.flatMap { it.flatten() }.firstOrNull { it.isClickable }
        val action = n?.config?.get(SemanticsActions.OnClick)?.action ?: return false
        action()
        flush()
        return true
    }

    /** Long-clicks [node] or the nearest long-clickable node above it. */
    fun longClick(node: ScreenNode): Boolean {
        var n: ScreenNode? = node
        while (n != null && !n.isLongClickable) n = n.parent
        val action = n?.config?.get(SemanticsActions.OnLongClick)?.action ?: return false
        action()
        flush()
        return true
    }

    /** Runs the custom action [label] (a swipe's, say) of [node] or of the nearest node above it that has it. */
    fun customAction(node: ScreenNode, label: String): Boolean {
        var n: ScreenNode? = node
        while (n != null && n.config[SemanticsActions.CustomActions]?.any { it.label == label } != true) n = n.parent
        val action = n?.config?.get(SemanticsActions.CustomActions)?.first { it.label == label } ?: return false
        action.action()
        flush()
        return true
    }

    /** Replaces the text of the field [node] (or the field below it) with [text]. */
    fun type(node: ScreenNode, text: String): Boolean {
        val field = node.flatten().firstOrNull { it.isEditable } ?: return false
        val action = field.config[SemanticsActions.SetText]?.action ?: return false
        action(AnnotatedString(text))
        flush()
        return true
    }

    /** The tree of the latest view, one node a line, indented by depth. */
    fun dump(view: ComposeView? = views().lastOrNull()): String {
        val sb = StringBuilder()
        fun walk(n: ScreenNode, depth: Int) {
            val line = n.describe()
            var d = depth
            if (line != null) {
                sb.append("  ".repeat(depth)).append(line).append('\n')
                d++
            }
            n.children.forEach { walk(it, d) }
        }
        roots(view).forEach { walk(it, 0) }
        return sb.toString()
    }
}

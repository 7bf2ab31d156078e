/*
 * Draws a string as a layout node whose modifier chain carries a text element. It first resolves
 * defaulted parameters and records change bits for each parameter, then decides whether to take
 * the short path through composer.K. Otherwise it looks up a selection registrar and keeps a
 * stored selection controller keyed on the selection id, the registrar and the background colour.
 * It then picks a simple string element, or an annotated one built by selectTextModifier, and
 * builds the node with LayoutMeasurePolicy. Last, it registers a restart lambda that calls
 * BasicText again.
 */
package app.text

import androidx.compose.foundation.text.modifiers.SelectableTextAnnotatedStringElement
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringElement
import androidx.compose.foundation.text.modifiers.TextStringSimpleElement
import androidx.compose.ui.d_2
import androidx.compose.ui.platform.k1_2
import d0.h_2
import d1.p1_2
import d1.s1_2
import e0.i_2
import e0.j_2
import e0.m_2
import j2.q_2
import k0.a2_2
import k0.k2_2
import k0.k_2
import k0.n_2
import k0.o3_2
import k0.v_2
import y1.c0_2
import y1.f0_2

/**
 * Draws [text] using [style]; the text becomes selectable when a selection registrar is present.
 *
 * Each bit of [defaults] marks, in parameter order, a parameter that takes its default value;
 * [changed] carries the caller's change flags.
 */
internal fun BasicText(
    text: String,
    modifier: d_2?,
    style: f0_2?,
    onTextLayout: ((c0_2) -> Unit)?,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    color: s1_2?,
    parentComposer: k_2,
    changed: Int,
    defaults: Int
) {
    // Each parameter owns a three-bit slot in dirty (text uses mask 0xe, modifier 0x70, style
    // 0x380, and each next one shifts by three). A slot reads 3 when its parameter is defaulted.
    // If the caller left the slot empty, it reads 2 or 1, depending on the composer check.
    var dirty = changed
    val composer = parentComposer.i(-1186827822)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composer.R(text)) 4 else 2) or changed
    }
    val modifierDefault = defaults and 2
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.R(modifier)) 32 else 16)
    }
    val styleDefault = defaults and 4
    var currentStyle = style
    if (styleDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.R(style)) 256 else 128)
    }
    val onTextLayoutDefault = defaults and 8
    var currentOnTextLayout = onTextLayout
    if (onTextLayoutDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.D(onTextLayout)) 2048 else 1024)
    }
    val overflowDefault = defaults and 0x10
    var currentOverflow = overflow
    if (overflowDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (composer.d(overflow)) 16384 else 8192)
    }
    val softWrapDefault = defaults and 0x20
    var currentSoftWrap = softWrap
    if (softWrapDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (composer.b(softWrap)) 131072 else 65536)
    }
    val maxLinesDefault = defaults and 0x40
    var currentMaxLines = maxLines
    if (maxLinesDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x380000) == 0) {
        dirty = dirty or (if (composer.d(maxLines)) 1048576 else 524288)
    }
    val minLinesDefault = defaults and 0x80
    var currentMinLines = minLines
    if (minLinesDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0x1c00000) == 0) {
        dirty = dirty or (if (composer.d(minLines)) 8388608 else 4194304)
    }
    // Color only records its default bit (0x2000000, slot value 1) and has no composer check, so a
    // non-default color keeps whatever the caller put in changed.
    val colorDefault = defaults and 0x100
    if (colorDefault != 0) {
        dirty = dirty or 0x2000000
    }

    val currentModifier: d_2?
    val currentColor: s1_2?
    if (colorDefault == 256 && (0xb6db6db and dirty) == 38347922 && composer.j()) {
        composer.K()
        // On this path the style, callback, overflow and line values keep the passed arguments,
        // not the defaults, and the restart lambda captures those.
        currentModifier = modifier
        currentColor = color
    } else {
        currentModifier = if (modifierDefault != 0) d_2.a_5 else modifier
        if (styleDefault != 0) {
            currentStyle = f0_2.d.a()
        }
        var selectionController: h_2? = null
        if (onTextLayoutDefault != 0) {
            currentOnTextLayout = null
        }
        if (overflowDefault != 0) {
            currentOverflow = q_2.a.a()
        }
        if (softWrapDefault != 0) {
            currentSoftWrap = true
        }
        if (maxLinesDefault != 0) {
            currentMaxLines = Int.MAX_VALUE
        }
        if (minLinesDefault != 0) {
            currentMinLines = 1
        }
        currentColor = if (colorDefault != 0) null else color
        if (n_2.I()) {
            n_2.U(-1186827822, dirty, -1, "androidx.compose.foundation.text.BasicText (BasicText.kt:90)")
        }

        // Called after default substitution, so a defaulted pair arrives as minLines 1 and
        // maxLines Int.MAX_VALUE.
        TrackingSettings.checkLineLimits(currentMinLines, currentMaxLines)
        // selection registrar, if in selection
        val selectionRegistrar: i_2? = composer.n(j_2.a())
        // Each composer.A opened below is closed by exactly one composer.Q on every path,
        // including the nested 1618982084 group and both branches at 247. An early return would
        // break that pairing.
        composer.A(959238528)
        if (selectionRegistrar != null) {
            val backgroundSelectionColor: Long = composer.n(m_2.b()).a()
            // The registrar is the only key, selectionIdSaver handles saving and restoring, and
            // the initializer asks the registrar for a value.
            val selectionId: Long = u0.b_2.b(
                arrayOf<Any?>(selectionRegistrar),
                selectionIdSaver(selectionRegistrar),
                null,
                { selectionRegistrar.a() },
                composer,
                72,
                4
            )
            val colorKey = p1_2.h(backgroundSelectionColor)
            composer.A(1618982084)
            // The Boolean or here does not short-circuit, so all three composer.R calls run every
            // time, even after one returns true.
            val invalid = composer.R(selectionId) or composer.R(selectionRegistrar) or composer.R(colorKey)
            var controller = composer.B()
            // A new h_2 is built and stored through composer.r when any key was flagged or the
            // stored value equals k_2.a.a(). Otherwise the value from composer.B is reused and
            // cast.
            if (invalid || controller == k_2.a.a()) {
                controller = h_2(selectionId, selectionRegistrar, backgroundSelectionColor, null, 8, null)
                composer.r(controller)
            }
            composer.Q()
            selectionController = controller as h_2
        }
        composer.Q()

        val m: d_2
        // With no controller and no layout callback, the plain string goes to
        // TextStringSimpleElement. Otherwise selectTextModifier gets the text wrapped by y1.d_2.
        // For example, a callback without a registrar yields TextAnnotatedStringElement, while a
        // registrar yields the selectable element.
        if (selectionController == null && currentOnTextLayout == null) {
            // if cannot possibly be selected
            composer.A(959239868)
            // graphics layer with every property left at its default
            m = androidx.compose.ui.graphics.c_2.c(
                currentModifier, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0L, null, false, null, 0L, 0L, 0, 131071, null
            ).s(
                TextStringSimpleElement(
                    text,
                    currentStyle,
                    composer.n(k1_2.d()),
                    currentOverflow,
                    currentSoftWrap,
                    currentMaxLines,
                    currentMinLines,
                    currentColor,
                    null
                )
            )
            composer.Q()
        } else {
            composer.A(959239198)
            m = selectTextModifier(
                androidx.compose.ui.graphics.c_2.c(
                    currentModifier, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    0.0f, 0L, null, false, null, 0L, 0L, 0, 131071, null
                ),
                y1.d_2(text, null, null, 6, null),
                currentStyle,
                currentOnTextLayout,
                currentOverflow,
                currentSoftWrap,
                currentMaxLines,
                currentMinLines,
                composer.n(k1_2.d()),
                null,
                null,
                selectionController,
                currentColor
            )
            composer.Q()
        }

        val measurePolicy = LayoutMeasurePolicy
        composer.A(544976794)
        // localId and the materialized modifier are read before the node group opens. localId
        // later decides whether the updater runs block.
        val localId = k0.i_2.a(composer, 0)
        val materialized = androidx.compose.ui.c_2.b(composer, m)
        val localCompositionLocalMap: v_2 = composer.p()
        val nodeCompanion = s1.g_2.E
        val factory = nodeCompanion.a()
        composer.A(1405779621)
        // k0.i_2.b() is called when composer.k() is not a k0.e_2.
        if (composer.k() !is k0.e_2<*>) {
            k0.i_2.b()
        }
        composer.H()
        // composer.g() chooses between creating the node from factory through composer.I and the
        // composer.q path.
        if (composer.g()) {
            composer.I { factory.invoke() }
        } else {
            composer.q()
        }
        val updater = o3_2.a(composer)
        // The three companion setters c(), e() and d() apply, in that order, the measure policy,
        // the composition local map and the materialized modifier.
        o3_2.b(updater, measurePolicy, nodeCompanion.c())
        o3_2.b(updater, localCompositionLocalMap, nodeCompanion.e())
        o3_2.b(updater, materialized, nodeCompanion.d())
        val block = nodeCompanion.b()
        // block runs only when updater.g() holds or the stored updater.B() differs from localId,
        // and updater.r stores localId first.
        if (updater.g() || updater.B() != localId) {
            updater.r(localId)
            updater.a(localId, block)
        }
        // composer.t pairs with composer.H above, and the two Q calls then close groups 1405779621
        // and 544976794.
        composer.t()
        composer.Q()
        composer.Q()
        if (n_2.I()) {
            n_2.T()
        }
    }

    // The restart lambda captures the resolved values but passes the original defaults mask, so
    // each restart re-derives defaulted parameters. changed goes in as changed or 1 through
    // a2_2.a.
    val scope: k2_2? = composer.l()
    if (scope != null) {
        val finalModifier = currentModifier
        val finalStyle = currentStyle
        val finalOnTextLayout = currentOnTextLayout
        val finalOverflow = currentOverflow
        val finalSoftWrap = currentSoftWrap
        val finalMaxLines = currentMaxLines
        val finalMinLines = currentMinLines
        val finalColor = currentColor
        scope.a { nextComposer: k_2, _: Int ->
            BasicText(
                text,
                finalModifier,
                finalStyle,
                finalOnTextLayout,
                finalOverflow,
                finalSoftWrap,
                finalMaxLines,
                finalMinLines,
                finalColor,
                nextComposer,
                a2_2.a(changed or 1),
                defaults
            )
        }
    }
}

/**
 * Restoring keeps selectionId only when j_2.b(registrar, selectionId) holds and yields null
 * otherwise. Saving goes through LongBoxer, which returns its input unchanged.
 */
private fun selectionIdSaver(registrar: i_2): u0.j_2<Long, Long> = run {
    u0.k_2.a(
        { _: u0.l_2, selectionId: Long -> if (j_2.b(registrar, selectionId)) selectionId else null },
        LongBoxer
    )
}

private fun selectTextModifier(
    modifier: d_2,
    text: y1.d_2,
    style: f0_2?,
    onTextLayout: ((c0_2) -> Unit)?,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    fontFamilyResolver: d2.l_2.b_2,
    placeholders: List<y1.d_2.a_2<y1.t_2>>?,
    onPlaceholderLayout: ((List<c1.h_2>) -> Unit)?,
    controller: h_2?,
    color: s1_2?
): d_2 {
    // Both branches append a modifier before the text element: d_2.a_5 when there is no
    // controller, and controller.f() otherwise. Only the second branch passes the controller into
    // the element.
    return if (controller == null) {
        // if cannot possibly be selected
        modifier.s(d_2.a_5).s(
            TextAnnotatedStringElement(
                text,
                style,
                fontFamilyResolver,
                onTextLayout,
                overflow,
                softWrap,
                maxLines,
                minLines,
                placeholders,
                onPlaceholderLayout,
                null,
                color,
                null
            )
        )
    } else {
        modifier.s(controller.f()).s(
            SelectableTextAnnotatedStringElement(
                text,
                style,
                fontFamilyResolver,
                onTextLayout,
                overflow,
                softWrap,
                maxLines,
                minLines,
                placeholders,
                onPlaceholderLayout,
                controller,
                color,
                null
            )
        )
    }
}

private val LongBoxer: (Long) -> Long = { value -> value }

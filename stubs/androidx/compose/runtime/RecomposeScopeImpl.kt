// Stand-in for the Compose runtime (androidx.compose.runtime): the changed flags handed on when a
// restart scope composes again.
@file:JvmName("RecomposeScopeImplKt")

package androidx.compose.runtime

/**
 * The changed flags of a call composed again from its scope: a parameter known as "different" or
 * "same" becomes "same", "static" stays, "unknown" stays unknown. A parameter whose state the first
 * call knew so never asks the composer, and so takes no slot, on the second call either.
 */
fun updateChangedFlags(flags: Int): Int {
    val lowBits = flags and 0b001_001_001_001_001_001_001_001_001_001_0
    val highBits = flags and 0b010_010_010_010_010_010_010_010_010_010_0
    return (flags and (0b011_011_011_011_011_011_011_011_011_011_0).inv()) or
        (lowBits or (highBits shr 1)) or ((lowBits shl 1) and highBits)
}

/** [updateChangedFlags] under the short name that the decompiled Java callers use. */
fun a(flags: Int): Int = updateChangedFlags(flags)

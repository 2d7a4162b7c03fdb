// Stand-in for the Compose runtime (androidx.compose.runtime): the changed flags handed on when a
// restart scope composes again.
@file:JvmName("RecomposeScopeImplKt")

package androidx.compose.runtime

/** The changed flags of a call composed again from its scope: "same" flags become "unknown". */
fun updateChangedFlags(flags: Int): Int {
    val lowBits = flags and 0b01001001_00100100_10010010_01001001.toInt()
    val highBits = flags and 0b10010010_01001001_00100100_10010010.toInt()
    return (flags and 0b00100100_10010010_01001001_00100100.inv()) or
        (lowBits or (highBits shr 1)) or ((lowBits shl 1) and highBits)
}

/** [updateChangedFlags] under the short name that the decompiled Java callers use. */
fun a(flags: Int): Int = updateChangedFlags(flags)

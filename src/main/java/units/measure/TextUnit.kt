/*
 * Tags a unit kind in the high 32 bits of a long: 0 is Unspecified, 1 is Sp, 2 is Em, and any
 * other value prints as Invalid.
 */
package units.measure

@JvmInline
public value class TextUnit(public val packedValue: Long) {
  override fun toString(): String =
    when (this) {
      Unspecified -> "Unspecified"
      Sp -> "Sp"
      Em -> "Em"
      else -> "Invalid"
    }

  public companion object {
    public val Unspecified: TextUnit = TextUnit(0L)
    public val Sp: TextUnit = TextUnit(1L shl 32)
    public val Em: TextUnit = TextUnit(2L shl 32)
  }
}

/*
 * Immutable value pairing a tag name with start and end offsets into the fully stripped text built
 * by HtmlStyleParser, where start is inclusive and end exclusive. equals, hashCode and toString
 * all cover tag, start and end, so two parts are equal only when all three match.
 */
package ui;

import kotlin.jvm.internal.Intrinsics;

public final class StylePart {
   public final String tag;
   public final int start;
   public final int end;

   public StylePart(String tag, int start, int end) {
      // Only tag is checked for null; start and end take any int.
      Intrinsics.checkNotNullParameter(tag, "tag");
      this.tag = tag;
      this.start = start;
      this.end = end;
   }

   public final int getEnd() {
      return this.end;
   }

   public final int getStart() {
      return this.start;
   }

   public final String getTag() {
      return this.tag;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StylePart)) {
         return false;
      } else {
         StylePart part = (StylePart)other;
         if (!Intrinsics.areEqual(this.tag, part.tag)) {
            return false;
         } else if (this.start != part.start) {
            return false;
         } else {
            return this.end == part.end;
         }
      }
   }

   @Override
   public int hashCode() {
      // For a tag whose hash is h, start 1 and end 2 give (h*31+1)*31+2, with int overflow
      // wrapping.
      return ((this.tag.hashCode() * 31 + Integer.hashCode(this.start)) * 31) + Integer.hashCode(this.end);
   }

   @Override
   public String toString() {
      return "StylePart(tag=" + this.tag + ", start=" + this.start + ", end=" + this.end + ")";
   }
}

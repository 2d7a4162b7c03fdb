/*
 * Turns text with simple markup tags such as <tag>x</tag> into a Compose AnnotatedString holding
 * the text with all those tags removed, plus a style range for each tagged span. parseStyledText
 * first collects the distinct tag names, then for each tag removes every other tag's markup,
 * matches that tag's pairs and shifts each match back to offsets in the fully stripped text;
 * afterwards it builds the styled string from those offsets. The shift subtracts only this tag's
 * own markup, which is correct because the other tags are already gone from the text being
 * matched.
 */
package ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.sequences.SequencesKt;

import kotlin.text.MatchGroup;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.SpanStyle;

import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

public abstract class HtmlStyleParser {
   /**
    * The result's text equals stripAllTags of the input; input with no tags yields the unchanged
    * text and no styles.
    */
   public static final AnnotatedString parseStyledText(String value) {
      Intrinsics.checkNotNullParameter(value, "value");
      List tags = extractTags(value);
      List parts = (List)(new ArrayList());
      Iterator tagIterator = tags.iterator();

      while(tagIterator.hasNext()) {
         String tag = (String)tagIterator.next();
         // Matches are numbered in order, and the index tells matchRange how many earlier pairs of
         // this tag precede the match. The non-greedy group stops at the first closing tag, and
         // because . does not cross line breaks, a span holding a newline is not matched.
         Iterator ranges = SequencesKt.mapIndexed(new Regex("<" + tag + ">(.*?)</" + tag + ">").findAll(stripOtherTags(value, tag, tags), 0), (Function2<Integer, MatchResult, Pair>) (index, match) -> matchRange(tag, (int) index, match)).iterator();

         while(ranges.hasNext()) {
            Pair range = (Pair)ranges.next();
            parts.add(new StylePart(tag, ((Number)range.getFirst()).intValue(), ((Number)range.getSecond()).intValue()));
         }
      }

      Iterable styleParts = (Iterable)parts;
      // Every StylePart offset refers to this text, which the builder receives before any style is
      // given.
      String plainText = stripAllTags(value, tags);
      AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
      builder.j(plainText);
      Iterator partIterator = styleParts.iterator();

      while(partIterator.hasNext()) {
         StylePart part = (StylePart)partIterator.next();
         String partTag = part.getTag();
         SpanStyle style;
         // A tag equal to DebugState.BOLD's tag gets a style with only a font weight, and ITALIC's
         // gets only a font style; any other tag gets a SpanStyle with all defaults, so its markup
         // is removed but its text looks plain.
         if (Intrinsics.areEqual(partTag, DebugState.BOLD.getTag())) {
            style = new SpanStyle(0L, 0L, FontWeight.b.a(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65531, null);
         } else if (Intrinsics.areEqual(partTag, DebugState.ITALIC.getTag())) {
            style = new SpanStyle(0L, 0L, null, FontStyle.c(FontStyle.b.a()), null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65527, null);
         } else {
            style = new SpanStyle(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65535, null);
         }

         // Start is inclusive and end exclusive, as matchRange produces them; ranges from
         // different tags may overlap.
         builder.d(style, part.getStart(), part.getEnd());
      }

      return builder.r();
   }

   // Shifts a match found in text that still holds this tag's markup to its range once all tags are removed.
   public static final Pair matchRange(String tag, int index, MatchResult match) {
      Intrinsics.checkNotNullParameter(match, "it");
      // Worked case for tag b, overhead 7: in a<b>x</b>c<b>yz</b> the second match spans 10..18
      // with index 1, giving start 10-7=3 and end 18-14+1=5, which is yz in axcyz. Subtracting
      // overhead*(index+1) also removes this match's own tags, and +1 makes the end exclusive.
      return new Pair(match.getRange().getFirst() - tagOverhead(tag) * index, match.getRange().getLast() - tagOverhead(tag) * (index + 1) + 1);
   }

   public static final String stripOtherTags(String text, String keptTag, List<String> tags) {
      Iterable allTags = (Iterable)tags;
      Collection otherTags = (Collection)(new ArrayList());
      Iterator tagIterator = allTags.iterator();

      while(tagIterator.hasNext()) {
         Object candidate = tagIterator.next();
         if (!Intrinsics.areEqual((String)candidate, keptTag)) {
            otherTags.add(candidate);
         }
      }

      Iterable remaining = (Iterable)((List)otherTags);
      String result = text;
      Iterator otherIterator = remaining.iterator();

      while(otherIterator.hasNext()) {
         String tag = (String)otherIterator.next();
         // Opening and closing markers are removed independently and case-sensitively, so an
         // unpaired marker of another tag is removed too.
         result = StringsKt.replace(StringsKt.replace(result, "<" + tag + ">", "", false), "</" + tag + ">", "", false);
      }

      return result;
   }

   public static final List<String> extractTags(String text) {
      // \w+ cannot match a slash, so only opening tags are found; the names are distinct and keep
      // the order of first appearance, and a tag with attributes or spaces is not found.
      return CollectionsKt.toList((Iterable)SequencesKt.toSet(SequencesKt.map(new Regex("<(\\w+)>").findAll(text, 0), (Function1<MatchResult, String>) match -> firstGroupValue(match))));
   }

   public static final String firstGroupValue(MatchResult match) {
      Intrinsics.checkNotNullParameter(match, "it");
      MatchGroup group = (MatchGroup)match.getGroups().get(1);
      // Group 1 is not optional in <(\w+)>, so the null branch does not occur for matches from
      // extractTags.
      return group != null ? group.getValue() : null;
   }

   // Length of "<tag>" plus "</tag>".
   public static final int tagOverhead(String tag) {
      // For tag b, 1*2+5 = 7: three characters for <b> and four for </b>.
      return tag.length() * 2 + 5;
   }

   public static final String stripAllTags(String text, List<String> tags) {
      Iterator tagIterator = ((Iterable)tags).iterator();
      String result = text;

      while(tagIterator.hasNext()) {
         String tag = (String)tagIterator.next();
         // Same removal as stripOtherTags but over every tag, producing the text that all
         // StylePart offsets index into.
         result = StringsKt.replace(StringsKt.replace(result, "<" + tag + ">", "", false), "</" + tag + ">", "", false);
      }

      return result;
   }
}

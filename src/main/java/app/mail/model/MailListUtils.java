/*
 * Builds mail list content: it pulls the mail items out of a mixed list and returns a copy with ad
 * models inserted at the slots their positions name. insertAds handles ads in list order, so a
 * first ad inserted earlier shifts the index a later second ad lands on.
 */
package app.mail.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mail.model2.InteractiveMediaAdRequest;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class MailListUtils
{
   public static final List filterMailItems(List items) {
      Intrinsics.checkNotNullParameter(items, "<this>");
      Iterable iterable = (Iterable)items;
      ArrayList mailItems = new ArrayList<>();

      // Keeps the original order and drops every item that is not a MailUiModel.
      for (Object item : iterable) {
         if (item instanceof UiModel.MailUiModel) {
            mailItems.add(item);
         }
      }

      return mailItems;
   }

   public static final List insertAds(List items, List ads) {
      Intrinsics.checkNotNullParameter(items, "<this>");
      Intrinsics.checkNotNullParameter(ads, "ads");
      // With no items or no ads, the input list itself is returned, not a copy. Otherwise the
      // result is a new read-only list built from a mutable copy.
      if (items.isEmpty() || ads.isEmpty()) {
         return items;
      }

      List mailListItems = CollectionsKt.toMutableList((Collection)items);
      Iterable adItems = (Iterable)ads;

      for (UiModel.AdUiModel ad : (Iterable<UiModel.AdUiModel>)adItems) {
         switch (ad.getPosition()) {
            case FIRST: {
               int index = InteractiveMediaAdRequest.FIRST.getIndex();
               // The ad is skipped when it is closed or when the list is shorter than the slot
               // index. A size equal to the index appends the ad at the end.
               if (mailListItems.size() >= index && !ad.isClosed()) {
                  mailListItems.add(index, ad);
               }
               break;
            }
            case SECOND: {
               int index = InteractiveMediaAdRequest.SECOND.getIndex();

               // Without an open ad in the first slot the second ad moves up by one
               UiModel.AdUiModel firstAd = null;
               for (UiModel.AdUiModel other : (Iterable<UiModel.AdUiModel>)adItems) {
                  if (other.getPosition() == InteractiveMediaAdRequest.FIRST) {
                     firstAd = other;
                     break;
                  }
               }
               // Only the first FIRST ad found in ads is consulted. For example, if SECOND's index
               // were 5 and that first ad is missing or closed, the second ad is inserted at 4
               // instead.
               if (firstAd == null || firstAd.isClosed()) {
                  --index;
               }

               if (mailListItems.size() >= index && !ad.isClosed()) {
                  mailListItems.add(index, ad);
               }
               break;
            }
            default:
               // Reached for any position other than FIRST or SECOND, so such an ad aborts the
               // whole insertion.
               throw new NoWhenBranchMatchedException();
         }
      }

      return CollectionsKt.toList((Iterable)mailListItems);
   }
}

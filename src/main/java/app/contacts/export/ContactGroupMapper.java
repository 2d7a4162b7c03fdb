/*
 * Builds a ContactGroupEntity for an account from a remote ContactGroup, rewriting the group's
 * member ids into local raw ids. toGroup scans the supplied local contacts in their own order,
 * keeps each one whose contact id is listed in the group, and records that contact's getId() as a
 * string, so members with no local counterpart drop out. toGroup$default clears rawId when bit 4
 * of the mask is set, and toGroup stores a null rawId as 0.
 */
package app.contacts.export;

import kotlin.jvm.internal.Intrinsics;

import de.meldalio.mail.spica.model.api.ContactGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import mail.model2.ContactGroupEntity;

import kotlin.collections.CollectionsKt;

import app.contacts.model.ContactData;

public final class ContactGroupMapper {
   public static ContactGroupEntity toGroup$default(ContactGroupMapper mapper, ContactGroup group, String account, Long rawId, List localContacts, int mask, Object marker) {
      if((mask & 4) != 0) {
         rawId = null;
      }

      return mapper.toGroup(group, account, rawId, localContacts);
   }

   public final ContactGroupEntity toGroup(ContactGroup spicaContactGroup, String account, Long rawId, List localContactsWithRawId) {
      Intrinsics.checkNotNullParameter(spicaContactGroup, "spicaContactGroup");
      Intrinsics.checkNotNullParameter(account, "account");
      Intrinsics.checkNotNullParameter(localContactsWithRawId, "localContactsWithRawId");
      long rawIdValue;
      if(rawId != null) {
         rawIdValue = rawId.longValue();
      } else {
         rawIdValue = 0L;
      }

      String id = spicaContactGroup.getId();
      String name = spicaContactGroup.getName();
      String notes = spicaContactGroup.getNotes();
      String modifiedDate = spicaContactGroup.getModifiedDate();
      List contactIds;
      // A null or empty member list skips the scan entirely and yields an empty list.
      if(spicaContactGroup.getContactIds() != null) {
         contactIds = spicaContactGroup.getContactIds();
         if(contactIds != null && !((Collection)contactIds).isEmpty()) {
            Iterable localContacts = (Iterable)localContactsWithRawId;
            Collection matchingContacts = (Collection)(new ArrayList());
            Iterator iterator = localContacts.iterator();

            // keep the local contacts that belong to the group, then collect their raw ids
            while(true) {
               if(!iterator.hasNext()) {
                  Collection rawIds = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable)matchingContacts, 10)));
                  iterator = ((Iterable)matchingContacts).iterator();

                  while(iterator.hasNext()) {
                     // Example: group ids ["a", "c"] with local contacts (contactId "a", id 7) and
                     // (contactId "b", id 8) gives ["7"]; a local list holding "a" twice would
                     // give its raw id twice.
                     rawIds.add(String.valueOf(((ContactData)iterator.next()).getId()));
                  }

                  contactIds = (List)rawIds;
                  break;
               }

               Object element = iterator.next();
               ContactData contact = (ContactData)element;
               List groupContactIds = spicaContactGroup.getContactIds();
               if(groupContactIds != null) {
                  if(groupContactIds.contains(contact.getContactId())) {
                     matchingContacts.add(element);
                  }
               }
            }
         } else {
            contactIds = CollectionsKt.emptyList();
         }
      } else {
         contactIds = CollectionsKt.emptyList();
      }

      // The last constructor argument is true for every group built here.
      return new ContactGroupEntity(account, rawIdValue, id, name, notes, modifiedDate, contactIds, true);
   }
}

/*
 * Translates contacts in both directions between the remote SpicaContact model and the local
 * ContactData model. toEntity is the inbound path: for each sub-list it turns a null list into an
 * empty one, drops null elements, and passes the rest to the matching map* method, which mostly
 * fills missing strings with empty ones and turns type strings into enums. toSpicaContact is the
 * outbound path through the to* methods, which write enums back as strings. Each list mapper keeps
 * input order and returns exactly one output per input element.
 */
package app.contacts.export;

import kotlin.jvm.internal.Intrinsics;

import de.meldalio.mail.spica.model.api.Address;
import de.meldalio.mail.spica.model.api.DeMail;
import de.meldalio.mail.spica.model.api.EmailAddress;
import de.meldalio.mail.spica.model.api.Homepage;
import de.meldalio.mail.spica.model.api.InstantMessaging;
import de.meldalio.mail.spica.model.api.SpicaContact;
import de.meldalio.mail.spica.model.api.TelephoneNumber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import mail.telekom.de.model.contacts.AddressType;
import app.contacts.model.ContactData;
import app.contacts.model.DeMailAddress;
import app.contacts.model.InstantMessage;
import app.contacts.model.LabeledEmail;
import app.contacts.model.LocalAddress;
import app.contacts.model.LocalHomepage;
import app.contacts.model.LocalTelephoneNumber;

public final class SpicaContactMapper {
   /**
    * Defaulting entry point: bit 2 of mask means rawId was omitted, so it is reset to 0 before
    * delegating; marker is ignored.
    */
   public static ContactData toEntity$default(SpicaContactMapper mapper, SpicaContact contact, long rawId, int mask, Object marker) {
      if((mask & 2) != 0) {
         rawId = 0L;
      }

      return mapper.toEntity(contact, rawId);
   }

   /**
    * Street, zip code, city, state and country pass through unchanged and may stay null; only the
    * type is normalized.
    */
   public final List mapAddresses(List addresses) {
      Intrinsics.checkNotNullParameter(addresses, "addresses");
      Iterable source = (Iterable)addresses;
      // collectionSizeOrDefault presizes the output to the input size, falling back to 10 for an
      // Iterable that is not a Collection.
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         Address address = (Address)iterator.next();
         String street = address.getStreet();
         String rawType = address.getAddressType();
         String type = rawType;
         // A missing type becomes the empty string, which skips the lookup and leaves the type
         // UNKNOWN.
         if(rawType == null) {
            type = "";
         }

         // A non-empty type must equal an AddressType constant name exactly, case included;
         // otherwise Enum.valueOf throws IllegalArgumentException, which aborts the mapping of the
         // whole contact.
         AddressType addressType = type.isEmpty() ? AddressType.UNKNOWN : AddressType.valueOf(type);
         String state = address.getState();
         String city = address.getCity();
         String country = address.getCountry();
         String zipCode = address.getZipCode();
         // LocalAddress takes street, zip code, city, state, country and type in that order,
         // unlike the read order above; keep the positions in step with its constructor.
         result.add(new LocalAddress(street, zipCode, city, state, country, addressType));
      }

      return (List)result;
   }

   /**
    * Only the address is carried over, with null stored as the empty string; toDeMails later fills
    * the other two DeMail constructor fields with null.
    */
   public final List mapDeMails(List deMails) {
      Intrinsics.checkNotNullParameter(deMails, "deMails");
      Iterable source = (Iterable)deMails;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         DeMail deMail = (DeMail)iterator.next();
         String address = deMail.getAddress();
         if(address == null) {
            address = "";
         }

         result.add(new DeMailAddress(address));
      }

      return (List)result;
   }

   public final List mapEmails(List emails) {
      Intrinsics.checkNotNullParameter(emails, "emails");
      Iterable source = (Iterable)emails;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         EmailAddress emailAddress = (EmailAddress)iterator.next();
         // Both the email text and its type default to the empty string when missing, so a
         // LabeledEmail never receives null.
         String email = emailAddress.getEmail();
         if(email == null) {
            email = "";
         }

         String addressType = emailAddress.getAddressType();
         if(addressType == null) {
            addressType = "";
         }

         // Same rule as addresses: an empty or missing type gives UNKNOWN, any other value must be
         // an exact AddressType name.
         result.add(new LabeledEmail(email, addressType.isEmpty() ? AddressType.UNKNOWN : AddressType.valueOf(addressType)));
      }

      return (List)result;
   }

   public final List mapHomepages(List homepages) {
      Intrinsics.checkNotNullParameter(homepages, "homepages");
      Iterable source = (Iterable)homepages;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         Homepage homepage = (Homepage)iterator.next();
         String rawLink = homepage.getLink();
         String link = rawLink;
         if(rawLink == null) {
            link = "";
         }

         String addressType = homepage.getAddressType();
         if(addressType == null) {
            addressType = "";
         }

         // Homepages reuse AddressType for their label, with the same empty-to-UNKNOWN rule; a
         // missing link becomes the empty string.
         result.add(new LocalHomepage(link, addressType.isEmpty() ? AddressType.UNKNOWN : AddressType.valueOf(addressType)));
      }

      return (List)result;
   }

   public final List mapInstantMessages(List instantMessagings) {
      Intrinsics.checkNotNullParameter(instantMessagings, "instantMessagings");
      Iterable source = (Iterable)instantMessagings;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         InstantMessaging messaging = (InstantMessaging)iterator.next();
         String rawUserId = messaging.getUserId();
         String userId = rawUserId;
         if(rawUserId == null) {
            userId = "";
         }

         // values() returns a fresh array each time, so this allocates once per entry; matching
         // compares getValue() with the remote provider string rather than the enum name, and
         // Intrinsics.areEqual treats two nulls as equal. Example: provider "xyz" matches nothing,
         // so the loop ends with index equal to count and provider null.
         InstantMessage.ImProtocol[] providers = InstantMessage.ImProtocol.values();
         int index = 0;
         int count = providers.length;
         InstantMessage.ImProtocol provider;

         // find the provider whose value matches; unknown providers fall back to OTHER
         while(true) {
            if(index >= count) {
               provider = null;
               break;
            }

            InstantMessage.ImProtocol candidate = providers[index];
            if(Intrinsics.areEqual(candidate.getValue(), messaging.getProvider())) {
               provider = candidate;
               break;
            }

            ++index;
         }

         if(provider == null) {
            provider = InstantMessage.ImProtocol.OTHER;
         }

         result.add(new InstantMessage(userId, provider));
      }

      return (List)result;
   }

   public final List mapTelephoneNumbers(List telephoneNumbers) {
      Intrinsics.checkNotNullParameter(telephoneNumbers, "telephoneNumbers");
      Iterable source = (Iterable)telephoneNumbers;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         TelephoneNumber telephoneNumber = (TelephoneNumber)iterator.next();
         String rawNumber = telephoneNumber.getNumber();
         String number = rawNumber;
         if(rawNumber == null) {
            number = "";
         }

         String telephoneType = telephoneNumber.getTelephoneType();
         if(telephoneType == null) {
            telephoneType = "";
         }

         // Phone types use their own PhoneType enum, not AddressType; non-empty values must be
         // exact constant names or valueOf throws.
         result.add(new LocalTelephoneNumber(number, telephoneType.isEmpty() ? LocalTelephoneNumber.PhoneType.UNKNOWN : LocalTelephoneNumber.PhoneType.valueOf(telephoneType)));
      }

      return (List)result;
   }

   public final List toAddresses(List addresses) {
      Iterable source = (Iterable)addresses;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         LocalAddress address = (LocalAddress)iterator.next();
         String street = address.getStreet();
         // String.valueOf writes a null type as the text "null" instead of throwing, unlike the
         // direct toString() calls in the other to* methods.
         String addressType = String.valueOf(address.getAddressType());
         String state = address.getState();
         String city = address.getCity();
         String country = address.getCountry();
         String zipCode = address.getZipCode();
         result.add(new Address(street, zipCode, city, state, country, addressType));
      }

      return (List)result;
   }

   public final List toDeMails(List deMails) {
      Iterable source = (Iterable)deMails;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         // The two trailing DeMail fields are always null on the way out.
         result.add(new DeMail(((DeMailAddress)iterator.next()).getAddress(), (String)null, (String)null));
      }

      return (List)result;
   }

   /**
    * Calls toString() on each type directly, so every element needs a non-null type; mapEmails
    * guarantees that by falling back to UNKNOWN.
    */
   public final List toEmails(List emails) {
      Iterable source = (Iterable)emails;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         LabeledEmail email = (LabeledEmail)iterator.next();
         result.add(new EmailAddress(email.getEmail(), email.getAddressType().toString()));
      }

      return (List)result;
   }

   public final List toHomepages(List homepages) {
      Iterable source = (Iterable)homepages;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         LocalHomepage homepage = (LocalHomepage)iterator.next();
         // Like toEmails, each homepage must carry a non-null type; mapHomepages never stores null
         // there.
         result.add(new Homepage(homepage.getLink(), homepage.getAddressType().toString()));
      }

      return (List)result;
   }

   public final List toInstantMessages(List instantMessages) {
      Iterable source = (Iterable)instantMessages;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         InstantMessage message = (InstantMessage)iterator.next();
         // The outbound provider is the enum's getValue() string, the same value
         // mapInstantMessages compares against on import; getUserId().toString() needs a non-null
         // user id, which entries built by mapInstantMessages always have.
         result.add(new InstantMessaging(message.getProvider().getValue(), message.getUserId().toString()));
      }

      return (List)result;
   }

   public final List toTelephoneNumbers(List telephoneNumbers) {
      Iterable source = (Iterable)telephoneNumbers;
      Collection result = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      while(iterator.hasNext()) {
         LocalTelephoneNumber telephoneNumber = (LocalTelephoneNumber)iterator.next();
         // mapTelephoneNumbers never stores a null type because it falls back to UNKNOWN, so
         // numbers imported through it satisfy this toString() call.
         result.add(new TelephoneNumber(telephoneNumber.getNumber(), telephoneNumber.getType().toString()));
      }

      return (List)result;
   }

   public final SpicaContact toSpicaContact(ContactData entity) {
      Intrinsics.checkNotNullParameter(entity, "entity");
      String contactId = entity.getContactId();
      String firstName = entity.getFirstName();
      String lastName = entity.getLastName();
      String prefix = entity.getPrefix();
      String title = entity.getTitle();
      // Null sub-lists become empty lists before mapping, but unlike toEntity, null elements
      // inside a list are not filtered out here.
      List addresses = entity.getAddresses();
      List mappedAddresses = this.toAddresses(addresses == null ? CollectionsKt.emptyList() : addresses);
      List emails = entity.getEmails();
      List mappedEmails = this.toEmails(emails == null ? CollectionsKt.emptyList() : emails);
      List deMails = entity.getDeMails();
      List mappedDeMails = this.toDeMails(deMails == null ? CollectionsKt.emptyList() : deMails);
      List telephoneNumbers = entity.getTelephoneNumbers();
      List mappedTelephoneNumbers = this.toTelephoneNumbers(telephoneNumbers == null ? CollectionsKt.emptyList() : telephoneNumbers);
      List homepages = entity.getHomepages();
      List mappedHomepages = this.toHomepages(homepages == null ? CollectionsKt.emptyList() : homepages);
      List instantMessages = entity.getInstantMessages();
      List mappedInstantMessages = this.toInstantMessages(instantMessages == null ? CollectionsKt.emptyList() : instantMessages);
      String picture = entity.getPicture();
      String anniversary = entity.getAnniversary();
      String birthday = entity.getBirthday();
      String company = entity.getCompany();
      String jobTitle = entity.getJobTitle();
      String notes = entity.getNotes();
      String version = entity.getVersion();
      String modifiedDate = entity.getModifiedDate();
      // SpicaContact's constructor is positional: id, title, names, prefix, notes, company, job
      // title, picture, then the six lists starting with De-Mails, then modified date, version,
      // anniversary and birthday; reordering arguments silently swaps fields of the same type.
      return new SpicaContact(contactId, title, firstName, lastName, prefix, notes, company, jobTitle, picture,
              mappedDeMails, mappedAddresses, mappedTelephoneNumbers, mappedEmails, mappedHomepages,
              mappedInstantMessages, modifiedDate, version, anniversary, birthday);
   }

   /**
    * Builds the local entity for a remote contact, storing rawId exactly as given.
    */
   public final ContactData toEntity(SpicaContact spicaContact, long rawId) {
      Intrinsics.checkNotNullParameter(spicaContact, "spicaContact");
      String contactId = spicaContact.getContactId();
      String firstName = spicaContact.getFirstName();
      String lastName = spicaContact.getLastName();
      String prefix = spicaContact.getPrefix();
      String title = spicaContact.getTitle();
      List<Address> addresses = spicaContact.getAddresses();
      List addressList;
      // filterNotNull always returns a list, so the empty-list branch runs only when the remote
      // list itself is null. Example: [a, null, b] maps to two addresses.
      if(addresses == null || (addressList = CollectionsKt.filterNotNull((Iterable)addresses)) == null) {
         addressList = CollectionsKt.emptyList();
      }

      // Each map* call is independent of the others, so this order only decides which valueOf
      // failure surfaces first.
      List mappedAddresses = this.mapAddresses(addressList);
      List<EmailAddress> emails = spicaContact.getEmails();
      List emailList;
      if(emails == null || (emailList = CollectionsKt.filterNotNull((Iterable)emails)) == null) {
         emailList = CollectionsKt.emptyList();
      }

      List mappedEmails = this.mapEmails(emailList);
      List<DeMail> deMails = spicaContact.getDeMails();
      List deMailList;
      if(deMails == null || (deMailList = CollectionsKt.filterNotNull((Iterable)deMails)) == null) {
         deMailList = CollectionsKt.emptyList();
      }

      List mappedDeMails = this.mapDeMails(deMailList);
      List<TelephoneNumber> telephoneNumbers = spicaContact.getTelephoneNumbers();
      List telephoneNumberList;
      if(telephoneNumbers == null || (telephoneNumberList = CollectionsKt.filterNotNull((Iterable)telephoneNumbers)) == null) {
         telephoneNumberList = CollectionsKt.emptyList();
      }

      List mappedTelephoneNumbers = this.mapTelephoneNumbers(telephoneNumberList);
      List<Homepage> homepages = spicaContact.getHomepages();
      List homepageList;
      if(homepages == null || (homepageList = CollectionsKt.filterNotNull((Iterable)homepages)) == null) {
         homepageList = CollectionsKt.emptyList();
      }

      List mappedHomepages = this.mapHomepages(homepageList);
      List<InstantMessaging> instantMessagings = spicaContact.getInstantMessagings();
      List instantMessagingList;
      if(instantMessagings == null || (instantMessagingList = CollectionsKt.filterNotNull((Iterable)instantMessagings)) == null) {
         instantMessagingList = CollectionsKt.emptyList();
      }

      List mappedInstantMessages = this.mapInstantMessages(instantMessagingList);
      // Scalar fields such as picture, dates, company and notes are copied unchanged, nulls
      // included.
      String picture = spicaContact.getPicture();
      String anniversary = spicaContact.getAnniversary();
      String birthday = spicaContact.getBirthday();
      String company = spicaContact.getCompany();
      String jobTitle = spicaContact.getJobTitle();
      String notes = spicaContact.getNotes();
      String version = spicaContact.getVersion();
      String modifiedDate = spicaContact.getModifiedDate();
      // ContactData's constructor order differs from SpicaContact's: rawId first, birthday before
      // anniversary, addresses before phones and emails, De-Mails last among the lists, then two
      // flags passed as false for every imported contact.
      return new ContactData(rawId, contactId, prefix, title, firstName, lastName, company, jobTitle, birthday,
              anniversary, notes, picture, modifiedDate, version, mappedAddresses, mappedTelephoneNumbers,
              mappedEmails, mappedHomepages, mappedInstantMessages, mappedDeMails, false, false);
   }
}

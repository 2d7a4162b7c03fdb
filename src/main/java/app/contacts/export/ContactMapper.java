/*
 * Converts contacts-library entities into the app's export models: a light ContactEntity summary
 * for list display, a full ContactData with every mapped detail, and a sparse ContactData rebuilt
 * from sync columns in ContentValues. Static helpers map single rows such as websites, addresses,
 * phones, emails and DeMail addresses, and instance methods translate library type enums into app
 * enums. Callers replace null strings with "" and null types with a default before each enum
 * lookup, so the switch methods receive non-null values. The class keeps no state, so its methods
 * can be called in any order.
 */
package app.contacts.export;

import kotlin.sequences.SequencesKt;

import app.contacts.where.ContactFields;
import app.contacts.where.ContactPhotoHelper;

import android.content.ContentValues;

import app.util.EncodingUtils;

import com.google.gson.internal.bind.util.ISO8601Utils;

import contacts.core.entities.Address;
import contacts.core.entities.AddressEntity;
import contacts.core.entities.Contact;
import contacts.core.entities.Email;
import contacts.core.entities.EmailEntity;
import contacts.core.entities.Event;
import contacts.core.entities.EventDate;
import contacts.core.entities.EventEntity;
import contacts.core.entities.Im;
import contacts.core.entities.ImEntity;
import contacts.core.entities.Name;
import contacts.core.entities.Note;
import contacts.core.entities.Organization;
import contacts.core.entities.Phone;
import contacts.core.entities.PhoneEntity;
import contacts.core.entities.RawContact;
import contacts.core.entities.Website;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;

import logging.Logger;

import api.ContactsApi;

import mail.model2.ContactEntity;
import mail.model2.EmailType;
import mail.model2.MailAddress;

import kotlin.collections.CollectionsKt;

import mail.telekom.de.model.contacts.AddressType;
import app.contacts.model.ContactData;
import app.contacts.model.DeMailAddress;
import app.contacts.model.InstantMessage;
import app.contacts.model.LabeledEmail;
import app.contacts.model.LocalAddress;
import app.contacts.model.LocalHomepage;
import app.contacts.model.LocalTelephoneNumber;

public final class ContactMapper {

    /**
     * Every website becomes a PRIVATE homepage whatever its own type, and a null from I() becomes
     * "".
     */
    public static final LocalHomepage mapWebsite(Website it) {
        String url = it.I();
        if (url == null) {
            url = "";
        }
        return new LocalHomepage(url, AddressType.PRIVATE);
    }

    /**
     * Only HOME maps to PRIVATE; every other type, including a null type, maps to BUSINESS. The
     * values are read in one order and passed to LocalAddress in another (w0, a0, P, Q0, G0), so
     * keep that argument order if either side changes.
     */
    public static final LocalAddress mapAddress(Address it) {
        String firstPart = it.w0();
        AddressType addressType = it.getType() == AddressEntity.b_2.HOME ? AddressType.PRIVATE : AddressType.BUSINESS;
        String thirdPart = it.P();
        String street = it.G0();
        String secondPart = it.a0();
        String fourthPart = it.Q0();
        return new LocalAddress(firstPart, secondPart, thirdPart, fourthPart, street, addressType);
    }

    /**
     * Static but needs phoneTypeOf, so the mapper is passed in. A null type falls back to CUSTOM,
     * which phoneTypeOf maps to UNKNOWN.
     */
    public static final LocalTelephoneNumber mapPhone(ContactMapper mapper, Phone it) {
        String number = it.e();
        if (number == null) {
            number = "";
        }
        PhoneEntity.b_2 type = it.getType();
        return new LocalTelephoneNumber(number, mapper.phoneTypeOf(type != null ? type : PhoneEntity.b_2.CUSTOM));
    }

    public static final boolean isNotDeMail(Email it) {
        // This is the negation of isDeMail, so every email lands in exactly one of the two lists
        // in toFullContact.
        return !(it.getType() == EmailEntity.b_2.CUSTOM && Objects.equals(it.J(), "DeMail"));
    }

    /**
     * A null type falls back to OTHER; emailLabelOf maps OTHER and CUSTOM to UNKNOWN, so only HOME
     * and WORK keep a specific label.
     */
    public static final LabeledEmail mapEmail(ContactMapper mapper, Email it) {
        String address = it.Q();
        if (address == null) {
            address = "";
        }
        EmailEntity.b_2 type = it.getType();
        return new LabeledEmail(address, mapper.emailLabelOf(type != null ? type : EmailEntity.b_2.OTHER));
    }

    /**
     * The match is exact and case-sensitive: "demail" or a non-CUSTOM type with label "DeMail"
     * does not count. Objects.equals lets a null J() give false instead of throwing.
     */
    public static final boolean isDeMail(Email it) {
        return it.getType() == EmailEntity.b_2.CUSTOM && Objects.equals(it.J(), "DeMail");
    }

    /**
     * Only the address is kept; DeMail entries carry no type or label.
     */
    public static final DeMailAddress mapDeMail(Email it) {
        String address = it.Q();
        if (address == null) {
            address = "";
        }
        return new DeMailAddress(address);
    }

    /**
     * Returns null when the "sourceid" key is absent, so only rows carrying a source id produce
     * data. The result is sparse: only the row id, source id, sync1, sync2 timestamp and the dirty
     * and deleted flags are set, and every detail field is null. "sync2" is read with get() rather
     * than a typed getter so syncTimestamp can accept either a number or a string.
     */
    public final ContactData fromContentValues(ContentValues values) {
        if (!values.containsKey("sourceid")) {
            return null;
        }
        Long id = values.getAsLong("_id");
        long longValue = id.longValue();
        String sourceId = values.getAsString("sourceid");
        String sync1 = values.getAsString("sync1");
        String syncTimestamp = syncTimestamp(values.get("sync2"));
        Boolean dirty = values.getAsBoolean("dirty");
        boolean booleanValue = dirty.booleanValue();
        Boolean deleted = values.getAsBoolean("deleted");
        return new ContactData(longValue, sourceId, null, null, null, null, null, null, null, null, null, null, syncTimestamp, sync1, null, null, null, null, null, null, booleanValue, deleted.booleanValue());
    }

    /**
     * Only seven library types have an app counterpart; the other listed ones collapse to UNKNOWN.
     * A constant not listed throws NoWhenBranchMatchedException, and a null argument throws
     * NullPointerException from the switch, which is why mapPhone substitutes CUSTOM first.
     */
    public final LocalTelephoneNumber.PhoneType phoneTypeOf(PhoneEntity.b_2 type) {
        switch (type) {
            case MAIN:
            case PAGER:
            case OTHER:
            case CUSTOM:
            case CALLBACK:
            case CAR:
            case COMPANY_MAIN:
            case ISDN:
            case OTHER_FAX:
            case RADIO:
            case TELEX:
            case TTY_TDD:
            case WORK_PAGER:
            case ASSISTANT:
            case MMS:
                return LocalTelephoneNumber.PhoneType.UNKNOWN;
            case MOBILE:
                return LocalTelephoneNumber.PhoneType.PRIVATE_MOBILE;
            case WORK:
                return LocalTelephoneNumber.PhoneType.BUSINESS;
            case HOME:
                return LocalTelephoneNumber.PhoneType.PRIVATE;
            case WORK_MOBILE:
                return LocalTelephoneNumber.PhoneType.BUSINESS_MOBILE;
            case FAX_WORK:
                return LocalTelephoneNumber.PhoneType.BUSINESS_FAX;
            case FAX_HOME:
                return LocalTelephoneNumber.PhoneType.PRIVATE_FAX;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * QQ, HANGOUTS and CUSTOM share OTHER; unlisted constants throw, and a null argument throws
     * NullPointerException.
     */
    public final InstantMessage.ImProtocol imProtocolOf(ImEntity.b_2 type) {
        switch (type) {
            case AIM:
                return InstantMessage.ImProtocol.AIM;
            case MSN:
                return InstantMessage.ImProtocol.MSN;
            case YAHOO:
                return InstantMessage.ImProtocol.YAHOO;
            case SKYPE:
                return InstantMessage.ImProtocol.SKYPE;
            case ICQ:
                return InstantMessage.ImProtocol.ICQ;
            case JABBER:
                return InstantMessage.ImProtocol.JABBER;
            case QQ:
            case HANGOUTS:
            case CUSTOM:
                return InstantMessage.ImProtocol.OTHER;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Unlike emailLabelOf, unlisted types such as OTHER yield null rather than an exception.
     * CUSTOM maps to DE_EMAIL whatever the label, so it is broader than isDeMail. In toSummary a
     * null result becomes PRIVATE for each mail address but stays null for the summary's own type.
     */
    public final EmailType emailTypeOf(EmailEntity.b_2 type) {
        switch (type) {
            case HOME:
                return EmailType.PRIVATE;
            case WORK:
                return EmailType.WORK;
            case CUSTOM:
                return EmailType.DE_EMAIL;
            default:
                return null;
        }
    }

    public final AddressType emailLabelOf(EmailEntity.b_2 type) {
        switch (type) {
            case HOME:
                return AddressType.PRIVATE;
            case WORK:
                return AddressType.BUSINESS;
            case OTHER:
            case CUSTOM:
                return AddressType.UNKNOWN;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns R() of the first name, or null when there is none. ContactFields.names is called
     * twice, once for the any() check and again for first().
     */
    public final String displayName(Contact contact) {
        if (SequencesKt.any(ContactFields.names(contact))) {
            return ((Name) SequencesKt.first(ContactFields.names(contact))).R();
        }
        return null;
    }

    /**
     * Only the first raw contact from t() is consulted, so emails stored on any later raw contact
     * are left out of the summary.
     */
    public final List<Email> getRawDataList(Contact contact) {
        if (!contact.t().isEmpty()) {
            List<Email> emails = contact.t().get(0).s0();
            return emails.isEmpty() ? CollectionsKt.emptyList() : emails;
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Returns "" unless k() is non-null and true and the first raw contact has at least one phone;
     * then the number of that first phone, with null turned into "".
     */
    public final String getPrimaryPhone(Contact contact) {
        if (contact.k() == null || !contact.k().booleanValue() || contact.t().isEmpty() || contact.t().get(0).N().isEmpty()) {
            return "";
        }
        Phone phone = contact.t().get(0).N().get(0);
        String number = phone.e();
        return number == null ? "" : number;
    }

    // Falls back to the current time when the value is missing or has an unexpected type.
    public final String syncTimestamp(Object obj) {
        // The default is the current epoch milliseconds as a decimal string. A Number replaces it
        // with its long value, so Long 1700000000000 gives "1700000000000" and Double 12.9 gives
        // "12". Only an exact String is used as is; any other type, such as a StringBuilder, is
        // logged and keeps the current time.
        String valueOf = String.valueOf(System.currentTimeMillis());
        if (obj != null) {
            try {
                Class<?> cls = obj.getClass();
                if (obj instanceof Number) {
                    valueOf = String.valueOf(((Number) obj).longValue());
                } else if (Objects.equals(cls, String.class)) {
                    valueOf = (String) obj;
                } else {
                    Logger.INSTANCE.warn("CONTACTS_SYNC -> Unknown type for date - " + obj);
                }
            } catch (ClassCastException castException) {
                if (obj instanceof CharSequence) {
                    try {
                        valueOf = obj.toString();
                    } catch (NumberFormatException numberFormatException) {
                        Logger.INSTANCE.error(castException, "CONTACTS_SYNC: Cannot parse Long value for %s at key %s", obj, "sync2");
                    }
                } else {
                    Logger.INSTANCE.error(castException, "CONTACTS_SYNC:Cannot cast value for %s to a Long: %s", "sync2", obj);
                }
            } catch (NullPointerException nullPointerException) {
                Logger.INSTANCE.error(nullPointerException, "CONTACTS_SYNC: The value is null.");
            }
        }
        return valueOf;
    }

    /**
     * Builds the list-row summary from the first raw contact only: its id (0 when there is none)
     * and its emails. The selected flag is passed through, and the ninth argument is always false.
     * Each email whose type is null or unmapped is listed as PRIVATE, while the summary type comes
     * from the first email alone. For a first email of type OTHER the list shows PRIVATE and
     * emailType is null.
     */
    public final ContactEntity toSummary(Contact contact, boolean selected) {
        EmailType emailType;
        EmailType addressType;
        List<Email> rawDataList = getRawDataList(contact);
        RawContact rawContact = (RawContact) CollectionsKt.firstOrNull(contact.t());
        long id = rawContact != null ? rawContact.getId() : 0L;
        String displayName = displayName(contact);
        if (displayName == null) {
            displayName = "";
        }
        String firstEmail = null;
        // Given and family names both come from the first structured name, and each becomes ""
        // when there is none.
        String givenName = ContactFields.structuredNames(contact).isEmpty() ? null : ((Name) CollectionsKt.first(ContactFields.structuredNames(contact))).J0();
        if (givenName == null) {
            givenName = "";
        }
        String familyName = ContactFields.structuredNames(contact).isEmpty() ? null : ((Name) CollectionsKt.first(ContactFields.structuredNames(contact))).E();
        if (familyName == null) {
            familyName = "";
        }
        String primaryPhone = getPrimaryPhone(contact);
        // W() is stringified with String.valueOf, and a null becomes "" rather than the text
        // "null".
        String extraInfo = contact.W() != null ? String.valueOf(contact.W()) : "";
        // firstEmail duplicates the address of the list's first entry, kept as a separate summary
        // field.
        if (!rawDataList.isEmpty()) {
            firstEmail = rawDataList.get(0).Q();
        }
        if (firstEmail == null) {
            firstEmail = "";
        }
        Iterable iterable = rawDataList;
        ArrayList mailAddresses = new ArrayList();
        for (Object obj : iterable) {
            Email email = (Email) obj;
            String address = email.Q();
            if (address == null) {
                address = "";
            }
            EmailEntity.b_2 type = email.getType();
            if (type == null || (addressType = emailTypeOf(type)) == null) {
                addressType = EmailType.PRIVATE;
            }
            mailAddresses.add(new MailAddress(address, addressType));
        }
        if (rawDataList.isEmpty()) {
            emailType = null;
        } else {
            EmailEntity.b_2 firstType = rawDataList.get(0).getType();
            emailType = firstType != null ? emailTypeOf(firstType) : null;
        }
        return new ContactEntity(id, displayName, givenName, familyName, primaryPhone, extraInfo, firstEmail, mailAddresses, false, selected, emailType);
    }

    /**
     * Builds the full export record. Only the first name, organization and note, and the first
     * BIRTHDAY and first ANNIVERSARY events, are kept; later ones are dropped. Addresses, phones,
     * emails, websites and IMs are mapped in full. id is the first raw contact's id (0 when none),
     * while contactId is the contact's own getId() as a string.
     */
    public final ContactData toFullContact(Contact contact, ContactsApi contacts) {
        Name name = (Name) SequencesKt.firstOrNull(ContactFields.names(contact));
        Organization organization = (Organization) CollectionsKt.firstOrNull(ContactFields.organizations(contact));
        Iterator<Event> it = ContactFields.events(contact).iterator();
        Event birthday = null;
        while (it.hasNext()) {
            Event next = it.next();
            if (next.getType() == EventEntity.b_2.BIRTHDAY) {
                birthday = next;
                break;
            }
        }
        // The events are fetched and scanned a second time, for the first ANNIVERSARY.
        Iterator<Event> it2 = ContactFields.events(contact).iterator();
        Event anniversary = null;
        while (it2.hasNext()) {
            Event next2 = it2.next();
            if (next2.getType() == EventEntity.b_2.ANNIVERSARY) {
                anniversary = next2;
                break;
            }
        }
        List addresses = SequencesKt.toList(SequencesKt.map(ContactFields.addresses(contact), (Function1<Address, LocalAddress>) address -> mapAddress(address)));
        List phones = SequencesKt.toList(SequencesKt.map(ContactFields.phones(contact), (Function1<Phone, LocalTelephoneNumber>) phone -> mapPhone(this, phone)));
        // Regular emails and DeMail addresses are split by the two filters, which cover every
        // email between them.
        List emails = SequencesKt.toList(SequencesKt.map(SequencesKt.filter(ContactFields.emails(contact), (Function1<Email, Boolean>) email -> isNotDeMail(email)), (Function1<Email, LabeledEmail>) email -> mapEmail(this, email)));
        List deMails = SequencesKt.toList(SequencesKt.map(SequencesKt.filter(ContactFields.emails(contact), (Function1<Email, Boolean>) email -> isDeMail(email)), (Function1<Email, DeMailAddress>) email -> mapDeMail(email)));
        List homepages = SequencesKt.toList(SequencesKt.map(ContactFields.websites(contact), (Function1<Website, LocalHomepage>) website -> mapWebsite(website)));
        Iterable iterable = ContactFields.ims(contact);
        // collectionSizeOrDefault presizes the list with the collection's size, or 10 when the
        // iterable is not a Collection.
        ArrayList instantMessages = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it3 = iterable.iterator();
        while (it3.hasNext()) {
            Im im = (Im) it3.next();
            String handle = im.i();
            if (handle == null) {
                handle = "";
            }
            // A null protocol becomes CUSTOM, which imProtocolOf maps to OTHER.
            ImEntity.b_2 protocol = im.w();
            if (protocol == null) {
                protocol = ImEntity.b_2.CUSTOM;
            }
            instantMessages.add(new InstantMessage(handle, imProtocolOf(protocol)));
        }
        RawContact rawContact = (RawContact) CollectionsKt.firstOrNull(contact.t());
        long id = rawContact != null ? rawContact.getId() : 0L;
        String contactId = String.valueOf(contact.getId());
        String namePrefix = name != null ? name.L0() : null;
        String middleName = name != null ? name.f0() : null;
        String givenName = name != null ? name.J0() : null;
        String familyName = name != null ? name.E() : null;
        String company = organization != null ? organization.H() : null;
        String title = organization != null ? organization.getTitle() : null;
        EventDate birthdayDate = birthday != null ? birthday.g0() : null;
        // Event dates become yyyy.MM.dd strings, or 2000.MM.dd when the year is missing; a contact
        // without the event gets null.
        String formatEventDate = birthdayDate != null ? EventDateFormatKt.formatEventDate(birthdayDate) : null;
        EventDate anniversaryDate = anniversary != null ? anniversary.g0() : null;
        String formatEventDate2 = anniversaryDate != null ? EventDateFormatKt.formatEventDate(anniversaryDate) : null;
        Note note = (Note) SequencesKt.firstOrNull(ContactFields.notes(contact));
        String noteText = note != null ? note.q() : null;
        // The photo goes through the given ContactsApi and is Base64-encoded; with no photo the
        // field is "", not null.
        byte[] loadPhoto = ContactPhotoHelper.loadPhoto(contact, contacts);
        String encodeBase64 = loadPhoto != null ? EncodingUtils.encodeBase64(loadPhoto) : null;
        if (encodeBase64 == null) {
            encodeBase64 = "";
        }
        // The timestamp is the export time in ISO 8601 form. dirty and deleted are always false
        // here.
        return new ContactData(id, contactId, namePrefix, middleName, givenName, familyName, company, title, formatEventDate, formatEventDate2, noteText, encodeBase64, ISO8601Utils.format(new Date()), null, addresses, phones, emails, homepages, instantMessages, deMails, false, false);
    }
}

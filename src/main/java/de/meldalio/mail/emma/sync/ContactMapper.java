package de.meldalio.mail.emma.sync;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.contacts.AddressType;
import mail.telekom.de.model.contacts.Contact;
import mail.telekom.de.model.contacts.ContactGroup;
import mail.telekom.de.model.contacts.DeMailAddress;
import mail.telekom.de.model.contacts.EventDate;
import mail.telekom.de.model.contacts.Homepage;
import mail.telekom.de.model.contacts.IMAddress;
import mail.telekom.de.model.contacts.MailAddress;
import mail.telekom.de.model.contacts.PostalAddress;
import mail.telekom.de.model.contacts.TelephoneNumber;

/**
 * This is a mapper class to give conversion methods between contact objects used for synchronisation and
 * the ContentProvider values needed to save, filter and change contact data.
 */
public class ContactMapper {

    /**
     * Log tag; it always equals the simple class name "ContactMapper".
     */
    public static final String TAG = ContactMapper.class.getSimpleName();

    /**
     * The DE-Mail label data3 value (otherwise this is empty)
     */
    public static final String DE_MAIL_LABEL = "DeMail";

    /**
     * This method reads the name values from the ContentValues into the contact, mapping as follows:
     * <p/>
     * <code>
     * GivenName <- data2 <p/>
     * FamilyName <- data3 <p/>
     * NamePrefix <- data4 <p/>
     * NameSuffix <- data6 <p/>
     * </code>
     *
     * @param contact       The contact domain object where to put the name
     * @param contentValues The ContentValues where to get the name
     */
    private void nameFromValues(Contact contact, final ContentValues contentValues) {
        if (nameIsInValues(contentValues)) {
            contact.setFirst(contentValues.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
            contact.setLast(contentValues.getAsString(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
            contact.setPrefix(contentValues.getAsString(ContactsContract.CommonDataKinds.StructuredName.PREFIX));
            contact.setNameSuffix(contentValues.getAsString(ContactsContract.CommonDataKinds.StructuredName.SUFFIX));
        }
    }

    /**
     * Check for the correct MIME typeName first, then return true if the item is a name item.
     *
     * @param contentValues The ContentValues where to check if it contains a name
     * @return The name values are present or not
     */
    private boolean nameIsInValues(final ContentValues contentValues) {
        // Each *IsInValues check requires the MIMETYPE key first, so values without one never
        // match any kind.
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                        .equals(contentValues.get(ContactsContract.Data.MIMETYPE));
    }

    /**
     * This method reads the note value from the ContentValues into the contact, mapping as follows:
     * <p/>
     * <code>
     * Note <- data1 <p/>
     * </code>
     *
     * @param contact       The contact domain object where to put the note
     * @param contentValues The ContentValues where to get the note
     */
    private void noteFromValues(Contact contact, final ContentValues contentValues) {
        if (noteIsInValues(contentValues)) {
            contact.setNotes(contentValues.getAsString(ContactsContract.CommonDataKinds.Note.NOTE));
        }
    }

    /**
     * Check for the correct MIME typeName first, then return true if the item is a note item.
     *
     * @param contentValues The ContentValues where to check if it contains a note
     * @return The note value is present or not
     */
    private boolean noteIsInValues(final ContentValues contentValues) {
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(contentValues.get(ContactsContract.Data.MIMETYPE));
    }

    /**
     * This method reads the organization values from the ContentValues into the contact, mapping as follows:
     * <p/>
     * <code>
     * Company <- data1 <p/>
     * Job title <- data4 <p/>
     * </code>
     *
     * @param contact       The contact domain object where to put the organization
     * @param contentValues The ContentValues where to get the organization
     */
    private void organizationFromValues(Contact contact, final ContentValues contentValues) {
        if (organizationIsInValues(contentValues)) {
            contact.setJobTitle(contentValues.getAsString(ContactsContract.CommonDataKinds.Organization.TITLE));
            contact.setCompany(contentValues.getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY));
        }
    }

    /**
     * Check for the correct MIME typeName first, then return true if the item is a organization item.
     *
     * @param contentValues The ContentValues where to check if it contains a organisation
     * @return The organisation value is present or not
     */
    private boolean organizationIsInValues(final ContentValues contentValues) {
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                        .equals(contentValues.get(ContactsContract.Data.MIMETYPE));
    }

    /**
     * This method reads the anniversary date value from the ContentValues into the contact, mapping as follows:
     * <p/>
     * <code>
     * Anniversary <- data1 <p/>
     * </code>
     *
     * @param contact       The contact domain object where to put the anniversary
     * @param contentValues The ContentValues where to get the anniversary
     */
    private void anniversaryFromValues(Contact contact, final ContentValues contentValues) {
        if (anniversaryIsInValues(contentValues)) {
            // The date string is the one written by anniversaryToValues through formatDate(), and
            // it is parsed back here.
            contact.setAnniversary(EventDate.parse(contentValues.getAsString(ContactsContract.CommonDataKinds.Event.START_DATE)));
        }
    }

    /**
     * Check for the correct MIME typeName first, then return true if the item is an anniversary date item.
     *
     * @param contentValues The ContentValues where to check if it contains the anniversary date
     * @return The anniversary value is present or not
     */
    private boolean anniversaryIsInValues(final ContentValues contentValues) {
        // Both the Event MIME type and the anniversary type are required. An Event row of any
        // other type, for example a custom one, is neither an anniversary nor a birthday and is
        // skipped.
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                        .equals(contentValues.get(ContactsContract.Data.MIMETYPE))
                && contentValues.containsKey(ContactsContract.CommonDataKinds.Event.TYPE)
                && ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY
                == contentValues.getAsInteger(ContactsContract.CommonDataKinds.Event.TYPE);
    }

    /**
     * This method reads the birthday date value from the ContentValues into the contact, mapping as follows:
     * <p/>
     * <code>
     * Birthday <- data1 <p/>
     * </code>
     *
     * @param contact       The contact domain object where to put the birthday
     * @param contentValues The ContentValues where to get the birthday
     */
    private void birthdayFromValues(Contact contact, final ContentValues contentValues) {
        if (birthdayIsInValues(contentValues)) {
            contact.setBirthday(EventDate.parse(contentValues.getAsString(ContactsContract.CommonDataKinds.Event.START_DATE)));
        }
    }

    /**
     * Check for the correct MIME typeName first, then return true if the item is a birthday date item.
     *
     * @param contentValues The ContentValues where to check if it contains the birthday date
     * @return The birthday value is present or not
     */
    private boolean birthdayIsInValues(final ContentValues contentValues) {
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                        .equals(contentValues.get(ContactsContract.Data.MIMETYPE))
                && contentValues.containsKey(ContactsContract.CommonDataKinds.Event.TYPE)
                && ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY
                == contentValues.getAsInteger(ContactsContract.CommonDataKinds.Event.TYPE);
    }

    /**
     * This method reads the photo value from the ContentValues, mapping as follows:
     * <p/>
     * <code>
     * Photo <- data15 <p/>
     * </code>
     *
     * @param contentValues The ContentValues where to get the photo
     * @return The decoded photo, or null if the values contain no photo
     */
    private Bitmap photoFromValues(final ContentValues contentValues) {
        if (photoIsInValues(contentValues)) {
            // Only the MIME type is checked, not the photo key itself. A photo row is expected to
            // carry its bytes in data15.
            final byte[] photoBytes = contentValues.getAsByteArray(ContactsContract.CommonDataKinds.Photo.PHOTO);
            // Decoding unreadable bytes yields null, so the contact can end up with a null photo.
            return BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        }

        return null;
    }

    /**
     * Check for the correct MIME typeName first, then return true if the item is a photo item.
     *
     * @param contentValues The ContentValues where to check if it contains the photo
     * @return The photo value is present or not
     */
    private boolean photoIsInValues(final ContentValues contentValues) {
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(contentValues.get(ContactsContract.Data.MIMETYPE));
    }

    /**
     * This method reads the mail address values from the ContentValues, mapping as follows:
     * <p/>
     * <code>
     * The address <- data1 <p/>
     * The address type <- data2 <p/>
     * </code>
     *
     * @param address       The domain object where to put the mail address
     * @param contentValues The ContentValues where to get the mail address
     * @return {@link mail.telekom.de.model.contacts.MailAddress} address, that is updated with values from {@link android.content.ContentValues}
     */
    private MailAddress mailAddressFromValues(MailAddress address, final ContentValues contentValues) {
        if (mailAddressIsInValues(contentValues)) {
            address.setEmail(contentValues.getAsString(ContactsContract.CommonDataKinds.Email.DATA1));
            // The type is unboxed into an int. A mail row without a type value throws here; rows
            // written by mailAddressToValues always carry one.
            final int addressType = contentValues.getAsInteger(ContactsContract.CommonDataKinds.Email.TYPE);
            switch (addressType) {
                case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                    address.setAddressType(AddressType.PRIVATE);
                    break;
                case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                    address.setAddressType(AddressType.BUSINESS);
                    break;
                default:
                    address.setAddressType(AddressType.UNKNOWN);
                    break;

            }
        }

        return address;
    }

    /**
     * Check for the correct MIME typeName first, then return true if the item is a mail address item.
     *
     * @param contentValues The ContentValues where to check if it contains the mail address
     * @return The mail address value is present or not
     */
    private boolean mailAddressIsInValues(final ContentValues contentValues) {
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(contentValues.get(ContactsContract.Data.MIMETYPE));
    }

    /**
     * This method reads the De-Mail address value from the ContentValues, mapping as follows:
     * <p/>
     * <code>
     * The address <- data1 <p/>
     * </code>
     *
     * @param address       The domain object where to put the De-Mail address
     * @param contentValues The ContentValues where to get the De-Mail address
     * @return The {@link mail.telekom.de.model.contacts.DeMailAddress} updated with the {@link android.content.ContentValues}
     */
    private DeMailAddress deMailFromValues(DeMailAddress address, final ContentValues contentValues) {
        if (deMailIsInValues(contentValues)) {
            address.setAddress(contentValues.getAsString(ContactsContract.CommonDataKinds.Email.DATA1));
        }

        return address;
    }

    /**
     * Check for the mail MIME typeName, the custom type and the De-Mail label, then return true if the item
     * is a De-Mail address item.
     *
     * @param contentValues The ContentValues where to check if it contains the De-Mail address
     * @return The De-Mail address value is present or not
     */
    private boolean deMailIsInValues(final ContentValues contentValues) {
        // All four conditions must hold: Email MIME type, custom type and the exact,
        // case-sensitive label "DeMail". deMailToValues writes exactly these values, so a De-Mail
        // address keeps its kind across a write and a read.
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(contentValues.get(ContactsContract.Data.MIMETYPE))
                && contentValues.containsKey(ContactsContract.CommonDataKinds.Email.TYPE)
                && contentValues.getAsInteger(ContactsContract.CommonDataKinds.Email.TYPE)
                == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM
                && contentValues.containsKey(ContactsContract.CommonDataKinds.Email.LABEL)
                && DE_MAIL_LABEL.equals(contentValues.get(ContactsContract.CommonDataKinds.Email.LABEL));
    }

    /**
     * This method reads the homepage values from the ContentValues, mapping as follows:
     * <p/>
     * <code>
     * The URL <- data1 <p/>
     * The type <- data2 <p/>
     * </code>
     *
     * @param homepage      The domain object where to put the homepage
     * @param contentValues The ContentValues where to get the homepage
     * @return The {@link mail.telekom.de.model.contacts.Homepage} updated with the {@link android.content.ContentValues}
     */
    private Homepage homepageFromValues(Homepage homepage, final ContentValues contentValues) {
        if (homepageIsInValues(contentValues)) {
            homepage.setUrl(contentValues.getAsString(ContactsContract.CommonDataKinds.Website.URL));
            // Website rows are expected to carry a type as well. TYPE_OTHER and any unlisted type
            // read back as UNKNOWN.
            final int homepageType = contentValues.getAsInteger(ContactsContract.CommonDataKinds.Website.TYPE);
            switch (homepageType) {
                case ContactsContract.CommonDataKinds.Website.TYPE_HOME:
                    homepage.setAddressType(AddressType.PRIVATE);
                    break;
                case ContactsContract.CommonDataKinds.Website.TYPE_WORK:
                    homepage.setAddressType(AddressType.BUSINESS);
                    break;
                default:
                    homepage.setAddressType(AddressType.UNKNOWN);
                    break;
            }
        }

        return homepage;
    }

    /**
     * Check for the correct MIME typeName first, then return true if the item is a homepage item.
     *
     * @param contentValues The ContentValues where to check if it contains the homepage
     * @return The homepage value is present or not
     */
    private boolean homepageIsInValues(final ContentValues contentValues) {
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(contentValues.get(ContactsContract.Data.MIMETYPE));
    }

    /**
     * This method reads the telephone number values from the ContentValues, mapping as follows:
     * <p/>
     * <code>
     * The telephone number or SIP address <- data1 <p/>
     * The telephone number type <- data2 <p/>
     * </code>
     *
     * @param telephoneNumber The domain object where to put the telephone number
     * @param contentValues   The ContentValues where to get the telephone number
     * @return The {@link mail.telekom.de.model.contacts.TelephoneNumber} updated with the {@link android.content.ContentValues}
     */
    private TelephoneNumber telephoneNumberFromValues(
            TelephoneNumber telephoneNumber, final ContentValues contentValues) {
        if (telephoneNumberIsInPhoneValues(contentValues)) {
            telephoneNumber.setNumber(contentValues.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // This is the reverse of telephoneNumberToValues for Phone rows. TYPE_OTHER and any
            // type not listed here read back as UNKNOWN.
            final int numberType = contentValues.getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE);
            switch (numberType) {
                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                    telephoneNumber.setTelephoneType(TelephoneNumber.Type.PRIVATE);
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                    telephoneNumber.setTelephoneType(TelephoneNumber.Type.PRIVATE_MOBILE);
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                    telephoneNumber.setTelephoneType(TelephoneNumber.Type.BUSINESS);
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                    telephoneNumber.setTelephoneType(TelephoneNumber.Type.BUSINESS_FAX);
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                    telephoneNumber.setTelephoneType(TelephoneNumber.Type.PRIVATE_FAX);
                    break;
                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                    telephoneNumber.setTelephoneType(TelephoneNumber.Type.BUSINESS_MOBILE);
                    break;
                default:
                    telephoneNumber.setTelephoneType(TelephoneNumber.Type.UNKNOWN);
                    break;
            }
        } else if (telephoneNumberIsInSipValues(contentValues)) {
            telephoneNumber.setNumber(contentValues.getAsString(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS));
            final int sipType = contentValues.getAsInteger(ContactsContract.CommonDataKinds.SipAddress.TYPE);
            switch (sipType) {
                case ContactsContract.CommonDataKinds.SipAddress.TYPE_HOME:
                    telephoneNumber.setTelephoneType(TelephoneNumber.Type.PRIVATE_VOIP);
                    break;
                case ContactsContract.CommonDataKinds.SipAddress.TYPE_WORK:
                    telephoneNumber.setTelephoneType(TelephoneNumber.Type.BUSINESS_VOIP);
                    break;
                // Other SIP types leave the type as the fresh TelephoneNumber had it.
                default:
                    break;
            }
        }

        return telephoneNumber;
    }

    /**
     * Check for the phone MIME typeName, then return true if the item is a telephone number item.
     *
     * @param contentValues The ContentValues where to check if it contains the telephone number
     * @return The telephone number value is present or not
     */
    private boolean telephoneNumberIsInPhoneValues(final ContentValues contentValues) {
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(contentValues.get(ContactsContract.Data.MIMETYPE));
    }

    /**
     * Check for the SIP address MIME typeName, then return true if the item is a SIP address item.
     *
     * @param contentValues The ContentValues where to check if it contains the SIP address
     * @return The SIP address value is present or not
     */
    private boolean telephoneNumberIsInSipValues(final ContentValues contentValues) {
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE.equals(contentValues.get(ContactsContract.Data.MIMETYPE));
    }

    /**
     * Return true if the item is either a telephone number or a SIP address item.
     *
     * @param contentValues The ContentValues where to check if it contains a telephone number
     * @return The telephone number value is present or not
     */
    private boolean telephoneNumberIsInValues(final ContentValues contentValues) {
        // Phone and SIP rows both become a TelephoneNumber on the contact.
        return telephoneNumberIsInPhoneValues(contentValues) || telephoneNumberIsInSipValues(contentValues);
    }

    /**
     * This method reads the address values from the ContentValues, mapping as follows:
     * <p/>
     * <code>
     * The street <- data4 <p/>
     * The city <- data7 <p/>
     * The region <- data8 <p/>
     * The postal code <- data9 <p/>
     * The country <- data10 <p/>
     * The address type <- data2 <p/>
     * </code>
     *
     * @param address       The domain object where to put the address
     * @param contentValues The ContentValues where to get the address
     * @return {@link mail.telekom.de.model.contacts.PostalAddress} address, that is updated with values from {@link android.content.ContentValues}
     */
    private PostalAddress postalAddressFromValues(PostalAddress address, final ContentValues contentValues) {
        if (postalAddressIsInValues(contentValues)) {
            address.setStreet(
                    contentValues.getAsString(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
            address.setCity(
                    contentValues.getAsString(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
            address.setZipCode(
                    contentValues.getAsString(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
            address.setState(
                    contentValues.getAsString(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
            address.setCountry(
                    contentValues.getAsString(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

            // Only home and work are told apart. TYPE_OTHER, which postalAddressToValues writes
            // for UNKNOWN, reads back as UNKNOWN.
            final int addressType =
                    contentValues.getAsInteger(ContactsContract.CommonDataKinds.StructuredPostal.TYPE);
            switch (addressType) {
                case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME:
                    address.setAddressType(AddressType.PRIVATE);
                    break;
                case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK:
                    address.setAddressType(AddressType.BUSINESS);
                    break;
                default:
                    address.setAddressType(AddressType.UNKNOWN);
                    break;
            }
        }

        return address;
    }

    /**
     * Check for the correct MIME typeName first, then return true if the item is a address item.
     *
     * @param contentValues The ContentValues where to check if it contains the address
     * @return The address value is present or not
     */
    private boolean postalAddressIsInValues(final ContentValues contentValues) {
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
                        .equals(contentValues.get(ContactsContract.Data.MIMETYPE));
    }

    /**
     * This method reads the IM address values from the ContentValues, mapping as follows:
     * <p/>
     * <code>
     * The IM address <- data1 <p/>
     * The IM address type (the provider) <- data5 <p/>
     * When the provider is unknown, the custom name is read from data6
     * </code>
     *
     * @param address       The domain object where to put the IM address
     * @param contentValues The ContentValues where to get the IM address
     * @return The {@link mail.telekom.de.model.contacts.IMAddress} updated with the {@link android.content.ContentValues}
     */
    private IMAddress imAddressFromValues(IMAddress address, final ContentValues contentValues) {
        if (imAddressIsInValues(contentValues)) {
            address.setUserId(
                    contentValues.getAsString(ContactsContract.CommonDataKinds.Im.DATA));
            // The protocol value is unboxed, so an IM row must carry one.
            final int addressType =
                    contentValues.getAsInteger(ContactsContract.CommonDataKinds.Im.PROTOCOL);
            switch (addressType) {
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM:
                    address.setProvider(IMAddress.ProviderType.AIM);
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK:
                    address.setProvider(IMAddress.ProviderType.GOOGLE_TALK);
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ:
                    address.setProvider(IMAddress.ProviderType.ICQ);
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER:
                    address.setProvider(IMAddress.ProviderType.JABBER);
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN:
                    address.setProvider(IMAddress.ProviderType.MSN);
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE:
                    address.setProvider(IMAddress.ProviderType.SKYPE);
                    break;
                case ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO:
                    address.setProvider(IMAddress.ProviderType.YAHOO);
                    break;
                // PROTOCOL_CUSTOM and any protocol not listed above land here. Only the custom
                // name is read, and the provider type stays as the fresh IMAddress had it. This
                // matches imAddressToValues, which writes PROTOCOL_CUSTOM together with data6.
                default:
                    address.setProvider(
                            contentValues.getAsString(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL));
                    break;
            }
        }

        return address;
    }

    /**
     * Check for the correct MIME typeName first, then return true if the item is an IM address item.
     *
     * @param contentValues The ContentValues where to check if it contains the IM address
     * @return The IM address value is present or not
     */
    private boolean imAddressIsInValues(final ContentValues contentValues) {
        return contentValues.containsKey(ContactsContract.Data.MIMETYPE) &&
                ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(contentValues.get(ContactsContract.Data.MIMETYPE));
    }

    /**
     * This method puts the name values to the ContentValues, mapping as follows:
     * <code>
     * GivenName -> data2 <p/>
     * FamilyName -> data3 <p/>
     * NamePrefix -> data4 <p/>
     * NameSuffix -> data6 <p/>
     * </code>
     *
     * @param contact       The contact where to get the data
     * @param contentValues The ContentValues where to put the name
     */
    public void nameToValues(Contact contact, final ContentValues contentValues) {
        // Each *ToValues method clears the values first, so one ContentValues can be reused row
        // after row without keys from an earlier kind leaking into this one.
        contentValues.clear();

        contentValues.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contact.getFirst());
        contentValues.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contact.getLast());
        contentValues.put(ContactsContract.CommonDataKinds.StructuredName.PREFIX, contact.getPrefix());
        contentValues
                .put(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, contact.getNameSuffix());
        // The MIME type decides how the row is read back. Without it, none of the *IsInValues
        // checks would match this row.
        contentValues.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
    }

    /**
     * This method puts the note values to the ContentValues, mapping as follows:
     * <code>
     * Note -> data1 <p/>
     * </code>
     *
     * @param contact       The contact where to get the data
     * @param contentValues The ContentValues where to put the note
     */
    public void noteToValues(Contact contact, final ContentValues contentValues) {
        contentValues.clear();

        contentValues.put(ContactsContract.CommonDataKinds.Note.NOTE, contact.getNotes());
        contentValues.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
    }

    /**
     * This method puts the organization values to the ContentValues, mapping as follows:
     * <code>
     * Company -> data1 <p/>
     * Job title -> data4 <p/>
     * </code>
     *
     * @param contact       The contact where to get the data
     * @param contentValues The ContentValues where to put the organization
     */
    public void organizationToValues(Contact contact, final ContentValues contentValues) {
        contentValues.clear();

        contentValues.put(ContactsContract.CommonDataKinds.Organization.TITLE, contact.getJobTitle());
        contentValues.put(ContactsContract.CommonDataKinds.Organization.COMPANY, contact.getCompany());
        contentValues.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
    }

    /**
     * This method puts the anniversary date values to the ContentValues, mapping as follows,
     * if a value is available:
     * <code>
     * Anniversary -> data1 <p/>
     * </code>
     *
     * @param contact       The contact where to get the data
     * @param contentValues The ContentValues where to put the anniversary
     */
    public void anniversaryToValues(Contact contact, final ContentValues contentValues) {
        // With no anniversary, the values are left exactly as the caller passed them, not cleared.
        // Callers must check the result before using it as a new row.
        if (contact.getAnniversary() != null) {
            contentValues.clear();

            contentValues
                    .put(ContactsContract.CommonDataKinds.Event.START_DATE, contact.getAnniversary().formatDate());
            contentValues
                    .put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY);
            contentValues.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
        }
    }

    /**
     * This method puts the birthday date values to the ContentValues, mapping as follows,
     * if a value is available:
     * <code>
     * Birthday -> data1 <p/>
     * </code>
     *
     * @param contact       The contact where to get the data
     * @param contentValues The ContentValues where to put the birthday
     */
    public void birthdayToValues(Contact contact, final ContentValues contentValues) {
        // Same rule as for the anniversary: with no birthday, the values passed in are left
        // untouched.
        if (contact.getBirthday() != null) {
            contentValues.clear();

            contentValues
                    .put(ContactsContract.CommonDataKinds.Event.START_DATE, contact.getBirthday().formatDate());
            contentValues
                    .put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
            contentValues.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
        }
    }

    /**
     * This method puts the photo values to the ContentValues, mapping as follows:
     * <code>
     * Photo -> data15 <p/>
     * </code>
     *
     * @param bitmap        The bitmap to be compressed, then saved in the data value
     * @param contentValues The ContentValues where to put the data
     */
    public void photoToValues(final Bitmap bitmap, final ContentValues contentValues) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and the full image is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();

        contentValues.clear();

        contentValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, imageBytes);
        contentValues.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
    }

    /**
     * This method puts the mail address values to the ContentValues, mapping as follows:
     * <code>
     * The address -> data1 <p/>
     * The address type -> data2 <p/>
     * </code>
     *
     * @param address       The mail address where to get the data
     * @param contentValues The ContentValues where to put the data
     */
    public void mailAddressToValues(MailAddress address, final ContentValues contentValues) {
        contentValues.clear();

        contentValues.put(ContactsContract.CommonDataKinds.Email.DATA1, address.getEmail());
        final AddressType addressType = address.getAddressType();
        // Switching on an enum throws when the type is null, so a mail address must have a type.
        switch (addressType) {
            case PRIVATE:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                break;
            case BUSINESS:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                break;
            default:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                break;

        }

        contentValues.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
    }

    /**
     * This method puts the address values to the ContentValues, mapping as follows:
     * <code>
     * The street -> data4 <p/>
     * The city -> data7 <p/>
     * The region -> data8 <p/>
     * The postal code -> data9 <p/>
     * The country -> data10 <p/>
     * The address type -> data2 <p/>
     * </code>
     *
     * @param address       The address where to get the data
     * @param contentValues The ContentValues where to put the data
     */
    public void postalAddressToValues(PostalAddress address, final ContentValues contentValues) {
        contentValues.clear();

        contentValues.put(
                ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.getStreet());
        contentValues.put(
                ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getCity());
        contentValues.put(
                ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, address.getZipCode());
        contentValues.put(
                ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.getState());
        contentValues.put(
                ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry());
        final AddressType addressType = address.getAddressType();
        switch (addressType) {
            case PRIVATE:
                contentValues.put(
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
                break;
            case BUSINESS:
                contentValues.put(
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
                break;
            default:
                contentValues.put(
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
                break;
        }
        contentValues.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
    }

    /**
     * This method puts the telephone number values to the ContentValues, mapping as follows:
     * <code>
     * The telephone number -> data1 <p/>
     * The telephone number type -> data2 <p/>
     * </code>
     * VoIP numbers are stored as SIP addresses, unknown types as other phone numbers.
     *
     * @param telephoneNumber The telephone number where to get the data
     * @param contentValues   The ContentValues where to put the data
     */
    public void telephoneNumberToValues(
            TelephoneNumber telephoneNumber, final ContentValues contentValues) {
        contentValues.clear();

        final TelephoneNumber.Type numberType = telephoneNumber.getTelephoneType();
        // Phone kinds and VoIP kinds write different MIME types and different number keys. For
        // VoIP the number goes to the SIP address column, not to Phone.NUMBER.
        switch (numberType) {
            case PRIVATE:
                contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, telephoneNumber.getNumber());
                contentValues.put(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                contentValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                break;
            case BUSINESS:
                contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, telephoneNumber.getNumber());
                contentValues.put(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                contentValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                break;
            case PRIVATE_MOBILE:
                contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, telephoneNumber.getNumber());
                contentValues.put(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                contentValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                break;
            case BUSINESS_MOBILE:
                contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, telephoneNumber.getNumber());
                contentValues.put(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
                contentValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                break;
            case PRIVATE_FAX:
                contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, telephoneNumber.getNumber());
                contentValues.put(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME);
                contentValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                break;
            case BUSINESS_FAX:
                contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, telephoneNumber.getNumber());
                contentValues.put(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
                contentValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                break;
            case PRIVATE_VOIP:
                contentValues.put(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS, telephoneNumber
                        .getNumber());
                contentValues.put(
                        ContactsContract.CommonDataKinds.SipAddress.TYPE,
                        ContactsContract.CommonDataKinds.SipAddress.TYPE_HOME);
                contentValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE);
                break;
            case BUSINESS_VOIP:
                contentValues.put(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS, telephoneNumber
                        .getNumber());
                contentValues.put(
                        ContactsContract.CommonDataKinds.SipAddress.TYPE,
                        ContactsContract.CommonDataKinds.SipAddress.TYPE_WORK);
                contentValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE);
                break;
            default:
                contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, telephoneNumber.getNumber());
                contentValues.put(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                contentValues.put(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                break;
        }
    }

    /**
     * This method puts the IM address values to the ContentValues, mapping as follows:
     * <code>
     * The IM address -> data1 <p/>
     * The IM address type (the provider) -> data5 <p/>
     * When the provider is unknown, the custom name is set to data6
     * </code>
     *
     * @param imAddress     The IM address where to get the data
     * @param contentValues The ContentValues where to put the data
     */
    public void imAddressToValues(IMAddress imAddress, final ContentValues contentValues) {
        contentValues.clear();

        contentValues.put(ContactsContract.CommonDataKinds.Im.DATA, imAddress.getUserId());
        contentValues.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);

        // The MIME type is already set above this switch, so every path through it produces a
        // complete IM row.
        switch (imAddress.getProviderType()) {
            case AIM:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM);
                break;
            case GOOGLE_TALK:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK);
                break;
            case ICQ:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ);
                break;
            case JABBER:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER);
                break;
            case MSN:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN);
                break;
            case SKYPE:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE);
                break;
            case YAHOO:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO);
                break;
            // Any provider type not listed above is written as a custom protocol with its name in
            // data6. imAddressFromValues reads it back the same way.
            default:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Im.PROTOCOL,
                        ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM);
                contentValues
                        .put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, imAddress.getProvider());
                break;
        }
    }

    /**
     * This method puts the homepage values to the ContentValues, mapping as follows:
     * <code>
     * The URL -> data1 <p/>
     * The type -> data2 <p/>
     * </code>
     *
     * @param homepage      The homepage where to get the data
     * @param contentValues The ContentValues where to put the data
     */
    public void homepageToValues(Homepage homepage, final ContentValues contentValues) {
        contentValues.clear();

        contentValues.put(ContactsContract.CommonDataKinds.Website.URL, homepage.getUrl());
        contentValues.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
        // The homepage type must not be null, because switching on a null enum throws.
        switch (homepage.getAddressType()) {
            case PRIVATE:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Website.TYPE,
                        ContactsContract.CommonDataKinds.Website.TYPE_HOME);
                break;
            case BUSINESS:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Website.TYPE,
                        ContactsContract.CommonDataKinds.Website.TYPE_WORK);
                break;
            default:
                contentValues.put(
                        ContactsContract.CommonDataKinds.Website.TYPE,
                        ContactsContract.CommonDataKinds.Website.TYPE_OTHER);
                break;
        }
    }

    /**
     * This method puts the values of a De-Mail address to the ContentValues, mapping as follows:
     * <code>
     * The address -> data1 <p/>
     * The custom type -> data2 <p/>
     * The De-Mail label -> data3 <p/>
     * </code>
     *
     * @param deMailAddress The De-Mail address where to get the data
     * @param contentValues The ContentValues where to put the data
     */
    public void deMailToValues(DeMailAddress deMailAddress, ContentValues contentValues) {
        contentValues.clear();

        contentValues.put(ContactsContract.CommonDataKinds.Email.DATA1, deMailAddress.getAddress());
        // The custom type and the label together mark this row as a De-Mail address.
        // deMailIsInValues requires both.
        contentValues.put(
                ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM);
        contentValues.put(ContactsContract.CommonDataKinds.Email.LABEL, DE_MAIL_LABEL);
        contentValues.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
    }

    /**
     * This method reads one data row from the ContentValues and puts its value into the contact,
     * depending on the MIME type of the row.
     *
     * @param contact       The contact where to put the data
     * @param contentValues The ContentValues of the data row
     */
    public void contactAttributesFromDataValues(final Contact contact, final ContentValues contentValues) {
        // The order of these checks matters. A De-Mail row also has the Email MIME type, so
        // deMailIsInValues must come before mailAddressIsInValues, or De-Mail addresses would be
        // stored as ordinary mail addresses. Birthday and anniversary share the Event MIME type
        // and are told apart only by their type. A row matching none of the checks, such as a
        // phone row written without a MIME type, is ignored.
        if (nameIsInValues(contentValues)) {
            nameFromValues(contact, contentValues);
        } else if (noteIsInValues(contentValues)) {
            noteFromValues(contact, contentValues);
        } else if (organizationIsInValues(contentValues)) {
            organizationFromValues(contact, contentValues);
        } else if (birthdayIsInValues(contentValues)) {
            birthdayFromValues(contact, contentValues);
        } else if (anniversaryIsInValues(contentValues)) {
            anniversaryFromValues(contact, contentValues);
        } else if (photoIsInValues(contentValues)) {
            contact.setPicture(photoFromValues(contentValues));
        } else if (deMailIsInValues(contentValues)) {
            contact.addDeMail(deMailFromValues(new DeMailAddress(), contentValues));
        } else if (mailAddressIsInValues(contentValues)) {
            contact.addEmail(mailAddressFromValues(new MailAddress(), contentValues));
        } else if (telephoneNumberIsInValues(contentValues)) {
            contact.addTelephoneNumber(telephoneNumberFromValues(new TelephoneNumber(), contentValues));
        } else if (homepageIsInValues(contentValues)) {
            contact.addHomepage(homepageFromValues(new Homepage(), contentValues));
        } else if (postalAddressIsInValues(contentValues)) {
            contact.addAddress(postalAddressFromValues(new PostalAddress(), contentValues));
        } else if (imAddressIsInValues(contentValues)) {
            contact.addInstantMessaging(imAddressFromValues(new IMAddress(), contentValues));
        }
    }

    /**
     * This method extracts the source ID from the RawContact values into the contact group.
     * It maps as follows:
     * <code>
     * The ID of the group on the server <- sourceid
     * </code>
     *
     * @param contactGroup  The contact group where to put the data
     * @param contentValues The data where to find the RawContact values
     * @return The updated contact group
     */
    public ContactGroup contactGroupFromRawContact(ContactGroup contactGroup, final ContentValues contentValues) {
        // RawContacts.SOURCE_ID and Groups.SOURCE_ID both name the "sourceid" column, so the key
        // checked and the key read are the same.
        if (contentValues.containsKey(ContactsContract.RawContacts.SOURCE_ID)) {
            contactGroup.setSourceId(contentValues.getAsString(ContactsContract.Groups.SOURCE_ID));
        }

        return contactGroup;
    }

    /**
     * This method extracts the data from the RawContact values into the contact.
     * It maps as follows:
     * <code>
     * The ID of the RawContact <- _id <p/>
     * The ID of the contact on the server <- sourceid <p/>
     * The sync data <- sync1 <p/>
     * The modification date <- sync2 <p/>
     * </code>
     *
     * @param contact       The contact where to put the data
     * @param contentValues The data where to find the RawContact values
     * @return The updated contact
     */
    public Contact contactFromRawContact(Contact contact, final ContentValues contentValues) {
        // Without a server id nothing is read at all. The raw contact id, sync data and
        // modification date stay as they were on the contact passed in.
        if (contentValues.containsKey(ContactsContract.RawContacts.SOURCE_ID)) {
            contact.setRawContactId(contentValues.getAsLong(ContactsContract.RawContacts._ID));
            contact.setSourceId(contentValues.getAsString(ContactsContract.RawContacts.SOURCE_ID));
            contact.setSyncData(contentValues.getAsString(ContactsContract.RawContacts.SYNC1));
            setContactModifiedDate(contact, contentValues);

        }

        return contact;
    }

    /**
     * Reads the modification time from sync2, falling back to the current time if it is missing or unreadable.
     */
    private void setContactModifiedDate(final Contact contact, ContentValues contentValues) {
        // A missing sync2 value gives the current time, not an empty date. A contact read this way
        // therefore always ends up with a modification date.
        final Object valueObject = contentValues.get(ContactsContract.RawContacts.SYNC2);
        // The fallback is taken when sync2 is absent or has a type other than Number or String.
        long modificationTime = System.currentTimeMillis();
        if (valueObject != null) {
            try {
                if (valueObject instanceof Number) {
                    final Number longValue = (Number) valueObject;
                    modificationTime = longValue.longValue();
                } else if (valueObject.getClass() == String.class) {
                    modificationTime = Long.parseLong((String) valueObject);
                } else {
                    Log.e(TAG, "Unknown type for date");
                }
            } catch (ClassCastException cce) {
                if (valueObject instanceof CharSequence) {
                    try {
                        modificationTime = Long.parseLong(valueObject.toString());
                    } catch (NumberFormatException nfe) {
                        Log.e(TAG, "Cannot parse Long value for " + valueObject + " at key "
                                + ContactsContract.RawContacts.SYNC2, cce);
                    }
                } else {
                    Log.e(TAG, "Cannot cast value for " + ContactsContract.RawContacts.SYNC2 + " to a Long: " + valueObject, cce);

                }

            } catch (NullPointerException e) {
                Log.e(TAG, "The value is null.", e);
            }
        }
        // The value is taken as milliseconds since the epoch. Example: 0 becomes the start of 1970
        // UTC.
        contact.setModifiedDate(new Date(modificationTime));
    }

    /**
     * This method puts the data from the contact to the RawContact ContentValues, mapping as follows:
     * <code>
     * The account name -> account_name <p/>
     * The account type -> account_type <p/>
     * The ID of the contact on the server -> sourceid <p/>
     * The sync data -> sync1 <p/>
     * The modification date -> sync2 <p/>
     * </code>
     *
     * @param contact       The contact where to get the data
     * @param emmaAccount   The account the contact belongs to
     * @param contentValues The ContentValues where to store the contact IDs
     */
    public void contactToRawContact(Contact contact, EmmaAccount emmaAccount, final ContentValues contentValues) {
        // Only the raw contact columns listed here are written, with the account first. This ties
        // the raw contact to that account.
        contentValues.clear();

        contentValues.put(ContactsContract.RawContacts.ACCOUNT_NAME, emmaAccount.name);
        contentValues.put(ContactsContract.RawContacts.ACCOUNT_TYPE, emmaAccount.type);
        contentValues.put(ContactsContract.RawContacts.SOURCE_ID, contact.getSourceId());
        contentValues.put(ContactsContract.RawContacts.SYNC1, contact.getSyncData());
        // The date is stored as epoch milliseconds, which setContactModifiedDate reads back. The
        // contact must have a modification date, or getTime() throws.
        contentValues.put(ContactsContract.RawContacts.SYNC2, contact.getModifiedDate().getTime());
    }
}

/*
 * Models one address book contact: scalar name, company and date fields, lists of typed
 * sub-entries, a Bitmap picture and the device raw contact id. The add methods create each list on
 * first use. toJson writes either the full record or, with onlyBase, just the link and sync keys
 * that fromJson reads back. Identity rests on contactId alone, which the source id accessors
 * share, and Java serialization skips the picture.
 */
package mail.telekom.de.model.contacts;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Contact implements Serializable {

    /**
     * Matches the key that toJson and fromJson use for the modification time.
     */
    public static final String MODIFIED_DATE = "modifiedDate";
    /**
     * The id on the server; equals, hashCode and the source id accessors all use it.
     */
    public String contactId;
    public Date modifiedDate;
    public String version;
    public String prefix;
    public String title;
    public String first;
    public String last;
    public String company;
    public String jobTitle;
    public EventDate birthday;
    public EventDate anniversary;
    public List<PostalAddress> addresses;
    public List<TelephoneNumber> telephoneNumbers;
    public List<MailAddress> emails;
    public List<Homepage> homepages;
    public List<IMAddress> instantMessagings;
    public List<Community> communities;
    public List<DeMailAddress> deMails;
    public String notes;
    /**
     * Kept out of the serialized form by writeObject, and written by toJson as a Base64 PNG
     * string.
     */
    public Bitmap picture;
    /**
     * Sent by toJson only in onlyBase mode, and read back by fromJson as an int.
     */
    public long rawContactId;
    public boolean dirty;
    /**
     * nameSuffix and syncData are left out of toJson and fromJson but, unlike picture, are kept by
     * Java serialization.
     */
    private String nameSuffix;
    private String syncData;
    /**
     * Matches the key that toJson writes the picture under.
     */
    public static final String PICTURE = "picture";

    public void addAddress(PostalAddress address) {
        // Each add method creates its list on the first call, so the list getters return null
        // until an entry is added; entries are appended without a duplicate check.
        if (addresses == null)
            addresses = new ArrayList<PostalAddress>();
        addresses.add(address);
    }

    public void addEmail(MailAddress email) {
        if (emails == null)
            emails = new ArrayList<MailAddress>();
        emails.add(email);
    }

    public void addTelephoneNumber(TelephoneNumber telephoneNumber) {
        if (telephoneNumbers == null)
            telephoneNumbers = new ArrayList<TelephoneNumber>();
        telephoneNumbers.add(telephoneNumber);
    }

    public void addHomepage(Homepage homepage) {
        if (homepages == null)
            homepages = new ArrayList<Homepage>();
        homepages.add(homepage);
    }

    public void addInstantMessaging(IMAddress instantMessaging) {
        if (instantMessagings == null)
            instantMessagings = new ArrayList<IMAddress>();
        instantMessagings.add(instantMessaging);
    }

    public void addDeMail(DeMailAddress deMail) {
        if (deMails == null)
            deMails = new ArrayList<DeMailAddress>();
        deMails.add(deMail);
    }

    /**
     * @return the contactId
     */
    public String getContactId() {
        return contactId;
    }

    /**
     * @param contactId the contactId to set
     */
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * @return the prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * @param prefix the prefix to set
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the first
     */
    public String getFirst() {
        return first;
    }

    /**
     * @param first the first to set
     */
    public void setFirst(String first) {
        this.first = first;
    }

    /**
     * @return the last
     */
    public String getLast() {
        return last;
    }

    /**
     * @param last the last to set
     */
    public void setLast(String last) {
        this.last = last;
    }

    /**
     * @return the company
     */
    public String getCompany() {
        return company;
    }

    /**
     * @param company the company to set
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * @return the jobTitle
     */
    public String getJobTitle() {
        return jobTitle;
    }

    /**
     * @param jobTitle the jobTitle to set
     */
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * @return the birthday
     */
    public EventDate getBirthday() {
        return birthday;
    }

    /**
     * @param birthday the birthday to set
     */
    public void setBirthday(EventDate birthday) {
        this.birthday = birthday;
    }

    /**
     * @return the anniversary
     */
    public EventDate getAnniversary() {
        return anniversary;
    }

    /**
     * @param anniversary the anniversary to set
     */
    public void setAnniversary(EventDate anniversary) {
        this.anniversary = anniversary;
    }

    /**
     * @return the addresses
     */
    public List<PostalAddress> getAddresses() {
        return addresses;
    }

    /**
     * @return the telephoneNumbers
     */
    public List<TelephoneNumber> getTelephoneNumbers() {
        return telephoneNumbers;
    }

    /**
     * @return the email addresses
     */
    public List<MailAddress> getEmails() {
        return emails;
    }

    /**
     * @return the homepages
     */
    public List<Homepage> getHomepages() {
        return homepages;
    }

    /**
     * @return the instant messagings
     */
    public List<IMAddress> getInstantMessagings() {
        return instantMessagings;
    }

    /**
     * @return the de mails
     */
    public List<DeMailAddress> getDeMails() {
        return deMails;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return the modifiedDate
     */
    public Date getModifiedDate() {
        return modifiedDate;
    }

    /**
     * @param modifiedDate the modifiedDate to set
     */
    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public Bitmap getPicture() {
        return picture;
    }

    /**
     * Sets the same field as setPicture.
     */
    public void setPictureImage(Bitmap blob) {
        this.picture = blob;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes contactId only, matching equals, so two contacts with the same id share a bucket
        // whatever their other fields hold.
        final int prime = 31;
        int hash = 1;
        hash = prime * hash + ((contactId == null) ? 0 : contactId.hashCode());
        return hash;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so a subclass instance never equals a plain Contact, even with
        // the same id.
        if (getClass() != obj.getClass())
            return false;
        Contact other = (Contact) obj;
        // Two contacts that both lack an id count as equal.
        return contactId == null ? other.contactId == null : contactId
                .equals(other.contactId);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Shows only the id, the version and modifiedDate; a null value shows as the word null.
        return "{contactId="
			+ contactId
			+ ", version="
			+ version
			+ ", modifiedDate="
			+ modifiedDate
			+ "}";
    }

    public void setPicture(Bitmap imageBitmap) {
        this.picture = imageBitmap;
    }

    public void setRawContactId(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    public long getRawContactId() {
        return rawContactId;
    }

    /**
     * The picture is not serializable, so it is written as null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The finally block puts the bitmap back even when writing throws, so only the stream, not
        // the live object, loses it.
        Bitmap p = picture;
        picture = null;
        try {
            out.defaultWriteObject();
        } finally {
            picture = p;
        }
    }

    /**
     * The name suffix of the device's contact, such as "jr.".
     */
    public String getNameSuffix() {
        return nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    /**
     * The source id of the device's raw contact: the contact's id on the server, which the
     * contacts sync writes there and finds the raw contact by.
     */
    public String getSourceId() {
        return contactId;
    }

    public void setSourceId(String sourceId) {
        // Writes the same field as setContactId, so whichever runs last wins.
        this.contactId = sourceId;
    }

    /**
     * The contacts sync's own column of the device's raw contact.
     */
    public String getSyncData() {
        return syncData;
    }

    public void setSyncData(String syncData) {
        this.syncData = syncData;
    }

    public final String formatDate(EventDate date) {
        // For year 2001, month 3 and day 7 this gives 2001.03.07; the three getters must return
        // integer types for %d, and a null date throws.
        return String.format("%04d.%02d.%02d", date.getYear(), date.getMonth(), date.getDay());
    }

    /**
     * With onlyBase false, writes every non-null scalar, each non-empty list and the picture, but
     * not rawContactId; with onlyBase true, writes only rawContactId, contactID and modifiedDate.
     * One try covers everything, so the first exception ends the work and the object built so far
     * is returned.
     */
    public JSONObject toJson(boolean onlyBase) {
        JSONObject contact = new JSONObject();

        // The arrays are filled first and added only when non-empty, so a null or empty list
        // leaves no key at all.
        JSONArray addressArray = new JSONArray();
        JSONArray telephoneNumbersArray = new JSONArray();
        JSONArray emailArray = new JSONArray();
        JSONArray homepagesArray = new JSONArray();
        JSONArray instantMessagingArray = new JSONArray();
        JSONArray communityArray = new JSONArray();
        JSONArray deMailArray = new JSONArray();

        try {
            if (!onlyBase) {
                if (addresses != null)
                    for (int i = 0; i < addresses.size(); i++)
                        addressArray.put(addresses.get(i).toJson());

                if (telephoneNumbers != null)
                    for (int i = 0; i < telephoneNumbers.size(); i++)
                        telephoneNumbersArray.put(telephoneNumbers.get(i).toJson());

                if (emails != null)
                    for (int i = 0; i < emails.size(); i++)
                        emailArray.put(emails.get(i).toJson());

                if (homepages != null)
                    for (int i = 0; i < homepages.size(); i++)
                        homepagesArray.put(homepages.get(i).toJson());

                if (instantMessagings != null)
                    for (int i = 0; i < instantMessagings.size(); i++)
                        instantMessagingArray.put(instantMessagings.get(i).toJson());

                if (communities != null)
                    for (int i = 0; i < communities.size(); i++)
                        communityArray.put(communities.get(i).toJson());

                if (deMails != null)
                    for (int i = 0; i < deMails.size(); i++)
                        deMailArray.put(deMails.get(i).toJson());

                if (prefix != null)
                    contact.put("prefix", prefix);
                if (title != null)
					contact.put("title", title);
                if (first != null)
					contact.put("first", first);
                if (last != null)
					contact.put("last", last);
                if (company != null)
					contact.put("company", company);
                if (jobTitle != null)
					contact.put("jobTitle", jobTitle);
                // Dates are written as zero-padded year.month.day strings through formatDate.
                if (birthday != null)
					contact.put("birthday", formatDate(birthday));
                if (anniversary != null)
					contact.put("anniversary", formatDate(anniversary));
                if (notes != null)
					contact.put("notes", notes);

                if (picture != null)
					contact.put("picture", picture);

                if (version != null)
					contact.put("version", version);

                // Some keys differ from the field names: instantMessages, demails and, further
                // down, contactID.
                if (addressArray.length() > 0)
					contact.put("addresses", addressArray);
                if (telephoneNumbersArray.length() > 0)
					contact.put("telephoneNumbers", telephoneNumbersArray);
                if (emailArray.length() > 0)
					contact.put("emails", emailArray);
                if (homepagesArray.length() > 0)
					contact.put("homepages", homepagesArray);
                if (instantMessagingArray.length() > 0)
					contact.put("instantMessages", instantMessagingArray);
                if (communityArray.length() > 0)
					contact.put("communities", communityArray);
                if (deMailArray.length() > 0)
					contact.put("demails", deMailArray);

                if (version != null)
					contact.put("version", version);
                // This put replaces the earlier picture entry, so the output holds the bitmap
                // compressed to PNG as one Base64 string without line breaks.
                if (picture != null) {
                    ByteArrayOutputStream bAOS = new ByteArrayOutputStream();
                    // compress writes into the in-memory stream; PNG is lossless, so the quality
                    // argument of 100 does not change the bytes.
                    picture.compress(Bitmap.CompressFormat.PNG, 100, bAOS);
                    byte[] b = bAOS.toByteArray();
					contact.put("picture", Base64.encodeToString(b, Base64.NO_WRAP));
                }
            }

            // Only the base form carries rawContactId; the full form leaves it out, so fromJson on
            // a full object keeps the previous rawContactId.
            if (onlyBase)
                contact.put("rawContactId", rawContactId);

            // contactID and modifiedDate are written in both forms, the date as milliseconds since
            // the epoch.
            if (contactId != null)
				contact.put("contactID", contactId);
            if (modifiedDate != null) {
                contact.put("modifiedDate", modifiedDate.getTime());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contact;
    }

    /**
     * Reads only the three keys that the base form of toJson writes. Each has its own try, so a
     * missing or mistyped key is printed and skipped while the other two are still read.
     */
    public void fromJson(JSONObject o) {
        try {
            // A failed read leaves rawContactId as it was.
            rawContactId = o.getInt("rawContactId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // getString fails when contactID is absent, which leaves contactId unchanged.
            contactId = o.getString("contactID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The Date is created before the lookup, so when modifiedDate is missing the field
            // holds the current time, not its old value or null.
            modifiedDate = new Date();
            modifiedDate.setTime(o.getLong("modifiedDate"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

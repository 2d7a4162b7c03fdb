/*
 * Corrects vague attachment subtypes from file names and picks a drawable icon for a MIME type.
 * The suffix is the lowercased text after the last dot in the file name and is looked up in a
 * static map. The icon lookup branches on the lowercased media type and, for application and
 * multipart types, on the subtype, falling back to the generic file icon.
 */
package de.meldalio.mail.util;

import android.text.TextUtils;

import de.meldalio.mail.R;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.model.mime.MimeType;
import de.meldalio.mail.tracking.tealium.QLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AttachmentUtilities {

  /**
   * Maps a lowercased file suffix to the subtype to assign. Only "pdf" is registered, so an
   * attachment with any other suffix is left unchanged.
   */
  private static final Map<String, String> knownSuffixesAndSubTypes = new HashMap<String, String>();

  static {
    knownSuffixesAndSubTypes.put("pdf", "pdf");
  }

  private AttachmentUtilities() {
  }

  private void log(String logMessage) {
    QLog.print("logattachments", "AttachmentUtilities: " + logMessage);
  }

  /**
   * Replaces an "octet-stream" or empty subtype of each attachment whose file name has a known
   * suffix by the subtype mapped to that suffix and returns the message.
   * Currently that only applies for "application/pdf".
   */
  public static Message parseAttachmentMetaData(final Message message) {

    List<AttachmentMetaData> attachments = message.getAttachments();
    // When the list has no entries the loop is skipped and the message is returned untouched.
    if (!ListUtils.isEmpty(attachments)) {
      for (AttachmentMetaData currentAttachmentMetaData : attachments) {
        // Both checks must pass: "Invoice.PDF" typed application/octet-stream has suffix "pdf",
        // which is known, so its subtype becomes "pdf"; an octet-stream "notes.txt" stays as it
        // is.
        if (hasOctetAsMimeTypeOrIsEmpty(currentAttachmentMetaData) && isKnownFileSuffix(currentAttachmentMetaData)) {
          String translationKey = translateFromFileSuffix(currentAttachmentMetaData);
          // Changes the attachment's MimeType object in place, so the caller's message already
          // holds the change and the returned object is the same instance.
          currentAttachmentMetaData.getType().setSubType(translationKey);
        }
      }
    }

    return message;
  }

  private static String translateFromFileSuffix(AttachmentMetaData mimePart) {
    String fileSuffix = getSuffixFromFilename(mimePart.getFileName());
    return knownSuffixesAndSubTypes.get(fileSuffix);
  }

  private static String getSuffixFromFilename(String fileName) {
    String fileSuffix = "";
    if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
      // "report.final.PDF" gives "pdf", while "archive" (no dot) and "name." (nothing after the
      // dot) both give "", which is not in the map.
      fileSuffix = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length()).toLowerCase();
    }
    return fileSuffix;
  }

  private static boolean isKnownFileSuffix(AttachmentMetaData mimePart) {
    String fileSuffix = getSuffixFromFilename(mimePart.getFileName());
    return knownSuffixesAndSubTypes.containsKey(fileSuffix);
  }

  private static boolean hasOctetAsMimeTypeOrIsEmpty(AttachmentMetaData mimePart) {
    return "octet-stream".equalsIgnoreCase(mimePart.getType().getSubType()) ||
        TextUtils.isEmpty(mimePart.getType().getSubType().toLowerCase());
  }

  /**
   * @param pMimeType MimeType
   * @return Resource value of the icon that represents an attachment with the given mime type
   */
  public static int iconResourceForMimeType(final MimeType pMimeType) {
    int icon = R.drawable.ic_file_generic_authentic_center;

    // Both parts are lowercased with Locale.US, so matching ignores case and does not depend on
    // the device locale; e.g. "Application/PDF" reaches the pdf case.
    final String mediaType = pMimeType.getMediaType().toLowerCase(Locale.US);
    final String subType = pMimeType.getSubType().toLowerCase(Locale.US);

    switch(mediaType){
      case "audio":
        icon = R.drawable.ic_music_title_generic_authentic_center;
        break;
      case "video":
        icon = R.drawable.ic_video_file_generic_authentic_center;
        break;
      case "image":
        icon = R.drawable.ic_photo_file_generic_authentic_center;
         break;
      case "application":
        icon = getApplicationIconResource(subType);
        break;
      case "multipart":
        icon = getMultipartIconResource(subType);
        break;
      case "text":
        icon = R.drawable.ic_text_file_generic_authentic_center;
         break;
      default:
        icon = R.drawable.ic_file_generic_authentic_center;
        break;
    }

    return icon;
  }

  private static int getApplicationIconResource(String subType) {
    int icon = 0;
    // Several spellings of a document family share one icon: "vnd.ms-excel" and the OOXML
    // spreadsheet subtypes all give the spreadsheet icon, and an unknown subtype gives the generic
    // file icon.
    switch(subType){
      case "pdf":
        icon = R.drawable.ic_pdf_generic_authentic_center;
        break;
      case "vnd.ms-excel":
      case "vnd.openxmlformats-officedocument.spreadsheetml.sheet":
      case "vnd.openxmlformats-officedocument.spreadsheetml":
      case "excel":
        icon = R.drawable.ic_spreadsheet_generic_authentic_center;
        break;
      case "vnd.ms-powerpoint":
      case "vnd.openxmlformats-officedocument.presentationml.presentation":
      case "vnd.openxmlformats-officedocument.presentationml":
      case "powerpoint":
        icon = R.drawable.ic_presentation_generic_authentic_center;
        break;
      case "msword":
      case "vnd.openxmlformats-officedocument.wordprocessingml.document":
      case "vnd.openxmlformats-officedocument.wordprocessingml":
      case "vnd.ms-word":
        icon = R.drawable.ic_text_file_generic_authentic_center;
        break;
      case "zip":
      case "compressed":
        icon = R.drawable.ic_zip_file_generic_authentic_center;
        break;
      default:
        icon = R.drawable.ic_file_generic_authentic_center;
        break;
    }
    return icon;
  }

  private static int getMultipartIconResource(String subType) {
    int icon = R.drawable.ic_file_generic_authentic_center;

    // Matches zip and compressed anywhere in the subtype but x-tar only exactly, so
    // "x-zip-compressed" gets the zip icon while "x-tar-gz" does not.
    if(subType.contains("zip") || subType.equals("x-tar") || subType.contains("compressed")) {
      icon = R.drawable.ic_zip_file_generic_authentic_center;
    }

    return icon;
  }
}

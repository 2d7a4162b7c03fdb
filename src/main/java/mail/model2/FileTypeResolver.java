/*
 * Picks an attachment category from a file name and a MIME media type and subtype. The checks run
 * in a fixed priority: the media type first (video, image), then the subtype against a set of
 * known names, and the file-name extension only when neither matched. Every input is lowercased
 * with Locale.ROOT, so all comparisons ignore case, and any input may be null. An unmatched case
 * ends in GENERIC.
 */
package mail.model2;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public abstract class FileTypeResolver {

    /**
     * Example: ("Report.PDF", "application", "octet-stream") matches no media type or subtype, so
     * the lowercased extension pdf yields PDF. ("a.pdf", "IMAGE", "pdf") yields IMAGE, because the
     * media type is checked before the subtype.
     */
    public static final AttachmentType resolveAttachmentType(String fileName, String mediaType, String subType) {
        String lowerMediaType;
        String lowerSubType;
        // part of the file name after the dot, empty if there is none
        String extension = (fileName == null || fileName.length() == 0 || Wd.D_2.t0(fileName, '.', 0, false, 6, null) < 0) ? "" : fileName.substring(Wd.D_2.t0(fileName, '.', 0, false, 6, null) + 1);
        // The extension is never null. A null or empty name, or a negative result from the first
        // Wd.D_2.t0 call, gives the empty string.
        Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
        if (mediaType != null) {
            lowerMediaType = mediaType.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerMediaType, "toLowerCase(...)");
        } else {
            lowerMediaType = null;
        }
        String video = "video".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(video, "toLowerCase(...)");
        // areEqual treats null as unequal to any string, so a null media type skips both media
        // checks instead of throwing.
        if (Intrinsics.areEqual(lowerMediaType, video)) {
            return AttachmentType.VIDEO;
        }
        String image = "image".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(image, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerMediaType, image)) {
            return AttachmentType.IMAGE;
        }
        if (subType != null) {
            lowerSubType = subType.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerSubType, "toLowerCase(...)");
        } else {
            lowerSubType = null;
        }
        String ppt = "ppt".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(ppt, "toLowerCase(...)");
        // Subtypes are matched whole. Only an exact name such as pdf hits; a subtype like
        // vnd.ms-excel matches none and falls through to the extension.
        if (Intrinsics.areEqual(lowerSubType, ppt)) {
            return AttachmentType.PPT;
        }
        String xls = "xls".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(xls, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, xls)) {
            return AttachmentType.XLS;
        }
        String xlsx = "xlsx".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(xlsx, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, xlsx)) {
            // Through the subtype, xlsx maps to its own XLSX value, whereas the extension switch
            // below maps xlsx to XLS.
            return AttachmentType.XLSX;
        }
        String pdf = "pdf".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(pdf, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, pdf)) {
            return AttachmentType.PDF;
        }
        String xml = "xml".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(xml, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, xml)) {
            return AttachmentType.XML;
        }
        String html = "html".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(html, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, html)) {
            return AttachmentType.HTML;
        }
        String doc = "doc".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(doc, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, doc)) {
            return AttachmentType.DOC;
        }
        String zip = "zip".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(zip, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, zip)) {
            return AttachmentType.ZIP;
        }
        String rtf = "rtf".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(rtf, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, rtf)) {
            return AttachmentType.RTF;
        }
        String odt = "odt".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(odt, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, odt)) {
            return AttachmentType.ODT;
        }
        String ods = "ods".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(ods, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, ods)) {
            return AttachmentType.ODS;
        }
        String txt = "txt".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(txt, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, txt)) {
            return AttachmentType.TXT;
        }
        String vcf = "vcf".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(vcf, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, vcf)) {
            return AttachmentType.VCF;
        }
        String mms = "mms".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(mms, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, mms)) {
            return AttachmentType.MMS;
        }
        String ics = "ics".toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(ics, "toLowerCase(...)");
        if (Intrinsics.areEqual(lowerSubType, ics)) {
            return AttachmentType.ICS;
        }
        // Reached only when no media type or subtype matched. Several extensions share a result
        // here: docx gives DOC, pptx gives PPT and xlsx gives XLS. mp3 is the only route to SOUND.
        String lowerExtension = extension.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerExtension, "toLowerCase(...)");
        switch (lowerExtension) {
            case "mp3":
                return AttachmentType.SOUND;
            case "pdf":
                return AttachmentType.PDF;
            case "mms":
                return AttachmentType.MMS;
            case "doc":
                return AttachmentType.DOC;
            case "docx":
                return AttachmentType.DOC;
            case "rtf":
                return AttachmentType.RTF;
            case "odt":
                return AttachmentType.ODT;
            case "ods":
                return AttachmentType.ODS;
            case "txt":
                return AttachmentType.TXT;
            case "vcf":
                return AttachmentType.VCF;
            case "html":
                return AttachmentType.HTML;
            case "zip":
                return AttachmentType.ZIP;
            case "xml":
                return AttachmentType.XML;
            case "ppt":
                return AttachmentType.PPT;
            case "pptx":
                return AttachmentType.PPT;
            case "xls":
                return AttachmentType.XLS;
            case "xlsx":
                return AttachmentType.XLS;
            case "ics":
                return AttachmentType.ICS;
            // Any other extension ends here, including the empty one.
            default:
                return AttachmentType.GENERIC;
        }
    }
}

/*
 * Maps an attachment type to the resource id of its display label, falling back to a generic
 * label.
 */
package filetype;

import app.resources.FileTypeLabels;

import mail.model2.AttachmentType;

public abstract class FileTypes {
    /**
     * Returns an int resource id from FileTypeLabels; for example, toLabelRes(RTF) returns
     * rtfLabel.
     */
    public static final int toLabelRes(AttachmentType type) {
        // A missing type falls back to the generic label.
        if (type == null) {
            return FileTypeLabels.otherLabel;
        }
        // Related formats share a label: DOC and DOCX both return wordLabel, PPT and PPTX return
        // presentationLabel, and XLS and XLSX return spreadsheetLabel, while each other listed
        // type has its own label.
        switch (type) {
            case DOC:
                return FileTypeLabels.wordLabel;
            case DOCX:
                return FileTypeLabels.wordLabel;
            case HTML:
                return FileTypeLabels.htmlLabel;
            case ICS:
                return FileTypeLabels.calendarLabel;
            case IMAGE:
                return FileTypeLabels.imageLabel;
            case MMS:
                return FileTypeLabels.mmsLabel;
            case ODS:
                return FileTypeLabels.odsLabel;
            case ODT:
                return FileTypeLabels.odtLabel;
            case PDF:
                return FileTypeLabels.pdfLabel;
            case PPT:
                return FileTypeLabels.presentationLabel;
            case PPTX:
                return FileTypeLabels.presentationLabel;
            case RTF:
                return FileTypeLabels.rtfLabel;
            case SOUND:
                return FileTypeLabels.soundLabel;
            case TXT:
                return FileTypeLabels.textLabel;
            case VCF:
                return FileTypeLabels.vcardLabel;
            case VIDEO:
                return FileTypeLabels.videoLabel;
            case XLS:
                return FileTypeLabels.spreadsheetLabel;
            case XLSX:
                return FileTypeLabels.spreadsheetLabel;
            case XML:
                return FileTypeLabels.xmlLabel;
            case ZIP:
                return FileTypeLabels.zipLabel;
            // Any AttachmentType constant without a case above also yields otherLabel, so an
            // unlisted type is not an error.
            default:
                return FileTypeLabels.otherLabel;
        }
    }
}

@file:JvmName("FileTypes")

package filetype

import de.meldalio.mail.R
import mail.model2.AttachmentType

/**
 * The icon of an attachment's tile by its file type, the same icons that the older app's
 * AttachmentUtilities gives by mime type: pictures, videos, sound, PDF, spreadsheets,
 * presentations, text documents and archives; other files get the generic file icon.
 */
fun getIconRes(type: AttachmentType): Int = when (type) {
    AttachmentType.IMAGE -> R.drawable.ic_photo_file_generic_authentic_center
    AttachmentType.VIDEO -> R.drawable.ic_video_file_generic_authentic_center
    AttachmentType.SOUND -> R.drawable.ic_music_title_generic_authentic_center
    AttachmentType.PDF -> R.drawable.ic_pdf_generic_authentic_center
    AttachmentType.XLS, AttachmentType.XLSX, AttachmentType.ODS -> R.drawable.ic_spreadsheet_generic_authentic_center
    AttachmentType.PPT -> R.drawable.ic_presentation_generic_authentic_center
    AttachmentType.DOC, AttachmentType.ODT, AttachmentType.RTF, AttachmentType.TXT -> R.drawable.ic_text_file_generic_authentic_center
    AttachmentType.ZIP -> R.drawable.ic_zip_file_generic_authentic_center
    else -> R.drawable.ic_file_generic_authentic_center
}

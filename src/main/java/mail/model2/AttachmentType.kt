package mail.model2

/**
 * The kind of file an attachment is, which decides its icon and how it opens. The name is what
 * the stores keep.
 */
enum class AttachmentType {
    GENERIC,
    IMAGE,
    VIDEO,
    SOUND,
    PDF,
    DOC,
    XLS,
    XLSX,
    PPT,
    ODT,
    ODS,
    RTF,
    TXT,
    HTML,
    XML,
    ZIP,
    ICS,
    VCF,
    MMS
}

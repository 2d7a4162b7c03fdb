/*
 * Collects drawable resource ids as int constants so callers name an image through one class
 * instead of the generated R class. Each field holds the id of the resource whose name it mirrors;
 * nothing here loads or checks a drawable.
 */
package app.resources;

import de.meldalio.mail.R;

/** The drawable resource ids the callers name. */
public final class DrawableIds {
    public static final int addAttachment = R.drawable.add_attachment;
    public static final int appIcon = R.drawable.app_icon;
    public static final int attachment = R.drawable.attachment;
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    /**
     * Dark and light placeholder variants are separate resources next to the plain one; this class
     * never picks one by theme, so each caller must.
     */
    public static final int avatarPlaceholderDark = R.drawable.avatar_placeholder_dark;
    public static final int avatarPlaceholderLight = R.drawable.avatar_placeholder_light;
    public static final int changePasswordIcon = R.drawable.change_password_icon;
    public static final int chevron = R.drawable.chevron;
    public static final int copyIcon = R.drawable.copy_icon;
    public static final int delete = R.drawable.delete;
    public static final int edit = R.drawable.edit;
    public static final int externalLink = R.drawable.external_link;
    public static final int externalUrlIcon = R.drawable.external_url_icon;
    public static final int files = R.drawable.files;
    public static final int forward = R.drawable.forward;
    public static final int gallery = R.drawable.gallery;
    /**
     * highPriority and highPriorityIcon refer to two different drawables, as do externalLink,
     * externalUrlIcon and openLinkIcon; swapping them changes the image shown.
     */
    public static final int highPriority = R.drawable.high_priority;
    public static final int highPriorityIcon = R.drawable.high_priority_icon;
    /**
     * ic_add_account keeps the resource's own snake case name, as does icon_clear, unlike the
     * camel case fields around it.
     */
    public static final int ic_add_account = R.drawable.ic_add_account;
    public static final int iconInfo = R.drawable.icon_info;
    public static final int iconSubject = R.drawable.icon_subject;
    public static final int icon_clear = R.drawable.icon_clear;
    public static final int imagePlaceholder = R.drawable.image_placeholder;
    public static final int mailIcon = R.drawable.mail_icon;
    public static final int mailMadeInGermanyIcon = R.drawable.mail_made_in_germany_icon;
    public static final int move = R.drawable.move;
    public static final int openLinkIcon = R.drawable.open_link_icon;
    public static final int photo = R.drawable.photo;
    /**
     * Read receipt and welcome hero images also come as separate dark and light resources, with no
     * plain variant here.
     */
    public static final int readReceiptIconDark = R.drawable.read_receipt_icon_dark;
    public static final int readReceiptIconLight = R.drawable.read_receipt_icon_light;
    public static final int reply = R.drawable.reply;
    public static final int requireReloginIcon = R.drawable.require_relogin_icon;
    public static final int shareIcon = R.drawable.share_icon;
    public static final int star = R.drawable.star;
    public static final int suffixIcon = R.drawable.suffix_icon;
    public static final int syneRenIcon = R.drawable.syne_ren_icon;
    public static final int video = R.drawable.video;
    public static final int warning = R.drawable.warning;
    public static final int welcomeHeroDark = R.drawable.welcome_hero_dark;
    public static final int welcomeHeroLight = R.drawable.welcome_hero_light;

    /**
     * Private so the class cannot be instantiated; it only holds constants.
     */
    private DrawableIds() {
    }
}

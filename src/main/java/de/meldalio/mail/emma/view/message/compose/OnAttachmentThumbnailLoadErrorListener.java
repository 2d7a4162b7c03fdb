/*
 * Argument-free callback that ThumbnailLoadTask fires when a video thumbnail load is refused.
 */
package de.meldalio.mail.emma.view.message.compose;

@FunctionalInterface
public interface OnAttachmentThumbnailLoadErrorListener {
    void onAttachmentThumbnailError();
}

package de.meldalio.mail.model.messaging;

import com.google.gson.annotations.SerializedName;

/**
 * The text of a message, with its format (plain text or HTML).
 */
public class MessageText {

    @SerializedName("textFormat")
    private MessageTextFormat textFormat;

    @SerializedName("textPart")
    private String textPart = "";

    public MessageText() {
    }

    public MessageText(MessageTextFormat textFormat, String textPart) {
        this.textFormat = textFormat;
        this.textPart = textPart;
    }

    public MessageTextFormat getTextFormat() {
        return textFormat;
    }

    public void setTextFormat(MessageTextFormat textFormat) {
        this.textFormat = textFormat;
    }

    public String getTextPart() {
        return textPart;
    }

    public void setTextPart(String textPart) {
        this.textPart = textPart;
    }

    /** The format: the same as getTextFormat. */
    public MessageTextFormat getContentType() {
        return textFormat;
    }

    public void setContentType(MessageTextFormat textFormat) {
        this.textFormat = textFormat;
    }

    public MessageTextFormat getFormat() {
        return textFormat;
    }

    /** The text: the same as getTextPart. */
    public String getContent() {
        return textPart;
    }

    public void setContent(String textPart) {
        this.textPart = textPart;
    }

    public String getText() {
        return textPart;
    }

    public void setText(String textPart) {
        this.textPart = textPart;
    }
}

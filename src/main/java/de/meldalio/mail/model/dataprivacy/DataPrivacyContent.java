/*
 * Holds the html, css and font strings of the data privacy content as Gson-mapped fields under
 * keys equal to their names. Each value stays null until Gson fills it or its setter is called.
 */
package de.meldalio.mail.model.dataprivacy;

import com.google.gson.annotations.SerializedName;

public class DataPrivacyContent {

    @SerializedName("html")
    private String html;

    @SerializedName("css")
    private String css;

    @SerializedName("font")
    private String font;

    public String getHtml() {
        return html;
    }

    public String getCss() {
        return css;
    }

    public String getFont() {
        return font;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setFont(String font) {
        this.font = font;
    }
}

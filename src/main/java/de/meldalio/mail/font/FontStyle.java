package de.meldalio.mail.font;

import mail.telekom.de.util.font.FontWeight;

/**
 * The styles a font family of the app is asked for, each standing for a font weight.
 */
public enum FontStyle {
    NORMAL(FontWeight.NORMAL),
    BOLD(FontWeight.BOLD);

    private final FontWeight weight;

    FontStyle(FontWeight weight) {
        this.weight = weight;
    }

    public FontWeight getWeight() {
        return weight;
    }
}

package mail.telekom.de.model.contacts;

/**
 * This enum represents a selector for the logo/contact picture size in pixels.
 * Besides the fixed sizes there are the special options {@link PictureSize#NONE}
 * and {@link PictureSize#ORIGINAL}.
 */
public enum PictureSize {

    /**
     * No picture
     */
    NONE,

    /**
     * The picture in its original dimension
     */
    ORIGINAL,

    /**
     * 16x16
     */
    W16H16,

    /**
     * 27x27
     */
    W27H27,

    /**
     * 30x40
     */
    W30H40,

    /**
     * 35x35
     */
    W35H35,

    /**
     * 36x48
     */
    W36H48,

    /**
     * 44x44
     */
    W44H44,

    /**
     * 52x52
     */
    W52H52,

    /**
     * 55x55
     */
    W55H55,

    /**
     * 73x73
     */
    W73H73,

    /**
     * 90x120
     */
    W90H120,

    /**
     * 104x104
     */
    W104H104,

    /**
     * 120x120
     */
    W120H120,

    /**
     * 120x160
     */
    W120H160,

    /**
     * 128x128
     */
    W128H128,

    /**
     * 143x200
     */
    W143H200,

    /**
     * 165x195
     */
    W165H195,

    /**
     * 240x320
     */
    W240H320,

    /**
     * 256x190
     */
    W256H190;

    /**
     * Returns the constant name, where W120H160 means width 120 by height 160. Renaming a constant
     * changes this text.
     */
    @Override
    public String toString() {
        return name();
    }
}

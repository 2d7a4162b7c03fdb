package mail.telekom.de.model.contacts;

/**
 * This enum represents the scaling modes for contact pictures.
 */
public enum PictureScalingMode {
    /**
     * The contact picture fills the whole requested dimension, but retains its aspect ratio. This may result in parts
     * of the picture to be cropped, but there will be no empty spaces.
     */
    CROP,

    /**
     * A scaling mode that retains aspect ratio. The pixel contact pictures width or height won't go over the width or
     * height specified by the selector. Disproportional values may lead to empty spaces in the contact picture.
     */
    FIT;


    /**
     * A human readable version of this.
     *
     * @return the name of this scaling mode.
     */
    @Override
    public String toString() {
        // Returns the constant name, such as "CROP", so renaming a constant changes this text.
        return name();
    }
}

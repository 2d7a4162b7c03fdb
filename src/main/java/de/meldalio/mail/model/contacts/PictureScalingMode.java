package de.meldalio.mail.model.contacts;

public enum PictureScalingMode {

    /**
     * The Picture is scaled and cropped to the given size.
     */
    CROP,

    /**
     * The Picture is scaled and fit into the given size.
     */
    FIT;



    /**
     * To string.
     * 
     * @return String.
     */
    @Override
    public String toString()
    {
        // Returns the constant name, "CROP" or "FIT".
        return name();
    }
}

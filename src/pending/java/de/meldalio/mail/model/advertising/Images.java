/*
 * Groups the logo and main image of an ad or news item for Gson. InteractiveMediaAd and NewsItem
 * read getLogo().getUrl() from it when they build database rows, so the logo must be set before
 * that.
 */
package de.meldalio.mail.model.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Images {

    @Expose @SerializedName("logo")
    private Logo logo;
    @Expose @SerializedName("main") private Main main;

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    @Override
    public String toString() {
        return "Images{" +
                "logo=" + logo +
                ", main=" + main +
                '}';
    }
}

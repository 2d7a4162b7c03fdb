/*
 * Holds seven string identifiers of an ad, which Gson reads from and writes to JSON under keys
 * identical to the field names. Each field has a plain getter and setter with no checks, so any of
 * them may be null, and toString lists all seven.
 */
package de.meldalio.mail.model.advertising.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Package-private, so only code in the ads package can create or read it directly.
 */
class AdInfo {

    @Expose @SerializedName("ADADID") private String ADADID;
    @Expose @SerializedName("ADADEXTID") private String ADADEXTID;
    @Expose @SerializedName("ADMCID") private String ADMCID;
    @Expose @SerializedName("ADADVERTISERID") private String ADADVERTISERID;
    @Expose @SerializedName("ADALIAS") private String ADALIAS;
    @Expose @SerializedName("ADBNID") private String ADBNID;
    @Expose @SerializedName("ADBNEXTID") private String ADBNEXTID;

    public String getADADID() {
        return ADADID;
    }

    public void setADADID(String value) {
        this.ADADID = value;
    }

    public String getADADEXTID() {
        return ADADEXTID;
    }

    public void setADADEXTID(String value) {
        this.ADADEXTID = value;
    }

    public String getADMCID() {
        return ADMCID;
    }

    public void setADMCID(String value) {
        this.ADMCID = value;
    }

    public String getADADVERTISERID() {
        return ADADVERTISERID;
    }

    public void setADADVERTISERID(String value) {
        this.ADADVERTISERID = value;
    }

    public String getADALIAS() {
        return ADALIAS;
    }

    public void setADALIAS(String value) {
        this.ADALIAS = value;
    }

    public String getADBNID() {
        return ADBNID;
    }

    public void setADBNID(String value) {
        this.ADBNID = value;
    }

    public String getADBNEXTID() {
        return ADBNEXTID;
    }

    public void setADBNEXTID(String value) {
        this.ADBNEXTID = value;
    }

    @Override
    public String toString() {
        // A null field prints inside quotes as 'null', so an unset value and the literal text null
        // look the same in this output.
        return "Adinfo{" +
                "ADADID='" + ADADID + '\'' +
                ", ADADEXTID='" + ADADEXTID + '\'' +
                ", ADMCID='" + ADMCID + '\'' +
                ", ADADVERTISERID='" + ADADVERTISERID + '\'' +
                ", ADALIAS='" + ADALIAS + '\'' +
                ", ADBNID='" + ADBNID + '\'' +
                ", ADBNEXTID='" + ADBNEXTID + '\'' +
                '}';
    }
}

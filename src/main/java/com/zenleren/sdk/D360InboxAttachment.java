/*
 * Holds an attachment's URL and type string for reading through getters.
 */
package com.zenleren.sdk;

import java.net.URL;

public class D360InboxAttachment {

    public URL mUrl;
    public String mType;

    public String getType() {
        return mType;
    }

    public URL getUrl() {
        return mUrl;
    }
}

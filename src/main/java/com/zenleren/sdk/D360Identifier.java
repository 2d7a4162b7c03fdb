package com.zenleren.sdk;

/**
 * One of the ids the platform gave this installation, with the name it goes by.
 */
public class D360Identifier {

    public final String mName;
    public final String mValue;

    public D360Identifier(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mName + "=" + mValue;
    }
}

/*
 * Holds a channel name and an opt-in flag. The two factories build the "email" and "push"
 * channels, whose opt-in stays false until setOptIn is called.
 */
package com.zenleren.sdk;

/**
 * Communication channel with a name and an opt-in flag.
 */
public class D360Channel {
    public String mName;
    public boolean mOptIn;

    public D360Channel(String name) {
        mName = name;
    }

    public static D360Channel getEmailChannel() {
        return new D360Channel("email");
    }

    public static D360Channel getPushChannel() {
        return new D360Channel("push");
    }

    public String getName() {
        return mName;
    }

    public boolean getOptIn() {
        return mOptIn;
    }

    public void setOptIn(boolean optIn) {
        mOptIn = optIn;
    }
}

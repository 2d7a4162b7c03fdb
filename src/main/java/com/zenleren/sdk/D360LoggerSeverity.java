package com.zenleren.sdk;

/**
 * How much the SDK logs. A message is printed when its severity's number is not above the chosen
 * one, so DEBUG prints everything and ERROR only errors.
 */
public enum D360LoggerSeverity {
    ERROR(1),
    WARNING(2),
    INFO(3),
    DEBUG(4);

    public final int mNumVal;

    D360LoggerSeverity(int numVal) {
        mNumVal = numVal;
    }

    public int getNumVal() {
        return mNumVal;
    }
}

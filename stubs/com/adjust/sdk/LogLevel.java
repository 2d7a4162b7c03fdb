// Stand-in for the Adjust SDK's LogLevel (com.adjust.sdk): how much the SDK logs; callers use only SUPPRESS.
package com.adjust.sdk;

public enum LogLevel {
    SUPPRESS
}

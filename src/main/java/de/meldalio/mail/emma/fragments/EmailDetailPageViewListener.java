/*
 * Callback that reports the current email position, the total count, and whether the first email
 * is displayed.
 */
package de.meldalio.mail.emma.fragments;

public interface EmailDetailPageViewListener {

    void onPageChanged(int currentPos, int totalEmailSize, boolean isFirstEmailDisplayed);
}

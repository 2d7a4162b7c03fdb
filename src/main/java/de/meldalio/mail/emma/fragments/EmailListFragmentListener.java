/*
 * Single-method callback asking whether the email list is hidden on tablets.
 */
package de.meldalio.mail.emma.fragments;

@FunctionalInterface
public interface EmailListFragmentListener {

    boolean isEmailListHiddenOnTablets();
}

/*
 * Holds the argument key under which TutorialFragment stores its TutorialData.
 */
package de.meldalio.mail.emma.tutorial;

public final class TutorialFragmentKt {
   public static final String TUTORIAL_DATA_PARAM = "param1";
}

package de.meldalio.mail.emma.fragments;

/**
 * Callback for when refreshing is requested from the ContentWrappingfragment.<br/><br/>
 */
@FunctionalInterface
public interface OnContentWrappingFragmentListener {

	/**
	 * Callback for when a refresh has been requested from the mail list screen.
	 */
	void onContentWrappingFragmentRefresh(ContentWrappingFragment fragment);

}

/*
 * UI hooks that act on a View for loading, messages, visibility, errors, titles and dialogs, plus
 * requestMessage, which passes a factory, text and campaign along.
 */
package consent;

import android.view.View;

public interface ConsentViewCallbacks {
	void showLoading(View view, String text);

	void hideLoading(View view, String text);

	void showMessage(View view, String text);

	void setVisible(View view, boolean visible);

	void showError(View view, Throwable error);

	void showTitle(View view, String text);

	void requestMessage(MessageFactory factory, String text, CampaignModel campaign);

	void showDialog(View view, String title, String message);
}

package de.meldalio.mail.emma.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.loadstate.StringResourceIds;
import de.meldalio.mail.R;

// The app's own Application is not in the build yet.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

  /** The older generation's list inflates its footer layout and finds the loader in it. */
  @Test
  public void infiniteListViewInflatesItsLoadingFooter() {
    Context context = RuntimeEnvironment.getApplication();
    InfiniteListView list = new InfiniteListView(context);

    list.initLoadingView();
    list.showLoadingView();

    assertEquals(1, list.getFooterViewsCount());
    View loader = list.mLoadingView.findViewById(R.id.msgListMore_loader);
    assertNotNull(loader);
    assertEquals(View.VISIBLE, loader.getVisibility());
    list.hideLoadingView();
    assertEquals(View.GONE, loader.getVisibility());
  }

  /** A string that the newer generation knows only by its number keeps that number. */
  @Test
  public void numericStringIdResolvesToItsPinnedString() {
    Context context = RuntimeEnvironment.getApplication();

    assertEquals("load_state_string_id_first", context.getString(StringResourceIds.stringIdFirst));
    assertEquals(StringResourceIds.stringIdFirst, R.string.load_state_string_id_first);
  }
}

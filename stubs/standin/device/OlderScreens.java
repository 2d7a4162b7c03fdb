// Stand-in for the device's touch screen and keyboard on plain views (the older program's screens,
// for the device stand-in StartDriver): taps and long taps on views and list rows, text fields
// found by hint, label or id name, the keyboard's done key, the support library's options menu
// or action mode menu (by title), the swipe that scrolls lists and the navigation drawer, opened as the edge swipe opens it.
package standin.device;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

final class OlderScreens {

    private OlderScreens() {
    }

    /** Taps view: the nearest clickable view at or above it, or the list row that holds it. */
    static boolean tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && !v.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
            if (v.isClickable()) {
                v.performClick(); // a radio button or check box with no listener takes the tap too
                return true;
            }
        }
        return false;
    }

    /** Long-taps the view showing text: the nearest long-clickable view above it, or its list row. */
    static boolean longTap(List<View> windows, String text) {
        for (View window : windows) {
            for (View v = StartDriver.findView(window, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isLongClickable()) {
                    // A long press reaches the view whether or not its listener consumes it.
                    v.performLongClick();
                    return true;
                }
                if (v.getParent() instanceof AbsListView) {
                    AbsListView list = (AbsListView) v.getParent();
                    int position = list.getPositionForView(v);
                    if (list.getOnItemLongClickListener() != null) {
                        return list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                    }
                    if (list.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE_MODAL) {
                        list.setItemChecked(position, true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** What the screen print shows of a text field: editable, its hint and its id's name. */
    static List<String> fieldParts(EditText field) {
        List<String> parts = new ArrayList<>();
        parts.add("editable");
        if (field.getHint() != null && field.getHint().length() > 0) {
            parts.add("hint=\"" + field.getHint() + "\"");
        }
        String id = idName(field);
        if (id != null) {
            parts.add("id=" + id);
        }
        if (field.isFocused()) {
            parts.add("focused");
        }
        return parts;
    }

    /** type FIELD=VALUE on views: the text field with that hint, id name or label before it; type =VALUE: the focused one. */
    static boolean type(List<View> windows, String field, String value) {
        EditText target = null;
        for (View window : windows) {
            target = field(window, field);
            if (target != null) {
                break;
            }
        }
        if (target == null) {
            return false;
        }
        target.requestFocus();
        target.setText(value);
        target.setSelection(target.getText().length());
        return true;
    }

    /** done [FIELD]: the keyboard's done key on the named field, or on the focused one. */
    static void done(List<View> windows, String field, PrintStream out) {
        for (View window : windows) {
            View target = field.isEmpty() ? window.findFocus() : field(window, field);
            if (target instanceof TextView) {
                ((TextView) target).onEditorAction(EditorInfo.IME_ACTION_DONE);
                return;
            }
        }
        out.println(field.isEmpty() ? "!! no field has the keyboard" : "!! no field \"" + field + "\"");
    }

    /**
     * signin EMAIL PASSWORD on the app's own sign-in screen: types them into its email and
     * password fields (by their input types) and taps its button.
     */
    static boolean signIn(Activity activity, String email, String password) {
        List<View> views = new ArrayList<>();
        all(activity.getWindow().getDecorView(), views);
        EditText emailField = null;
        EditText passwordField = null;
        android.widget.Button button = null;
        for (View v : views) {
            int variation = v instanceof EditText ? ((EditText) v).getInputType() & android.text.InputType.TYPE_MASK_VARIATION : -1;
            if (variation == android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS && emailField == null) {
                emailField = (EditText) v;
            } else if (variation == android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD && passwordField == null) {
                passwordField = (EditText) v;
            } else if (v instanceof android.widget.Button && v.isEnabled() && button == null) {
                button = (android.widget.Button) v;
            }
        }
        if (emailField == null || passwordField == null || button == null) {
            return false;
        }
        // A signed-in account's name stays as it is (the field is disabled).
        if (emailField.isEnabled()) {
            emailField.setText(email);
        }
        passwordField.requestFocus();
        passwordField.setText(password);
        return button.performClick();
    }

    private static void all(View view, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private static EditText field(View view, String name) {
        if (view.getVisibility() != View.VISIBLE || closedDrawer(view)) {
            return null;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            // No name: the focused field, as a user types into a dialog's bare field.
            if ((field.getHint() != null && name.contentEquals(field.getHint())) || name.equals(idName(field))
                    || (name.isEmpty() && field.isFocused())) {
                return field;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A label: the text shown just before a field, or a field's label for.
                if (child instanceof TextView && !(child instanceof EditText) && name.contentEquals(((TextView) child).getText())) {
                    View labelled = ((TextView) child).getLabelFor() != View.NO_ID ? group.getRootView().findViewById(((TextView) child).getLabelFor())
                            : i + 1 < group.getChildCount() ? group.getChildAt(i + 1) : null;
                    if (labelled instanceof EditText) {
                        return (EditText) labelled;
                    }
                }
                EditText found = field(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The options menu of the front activity and its fragments, as the overflow shows it. */
    private static MenuBuilder menu(Activity activity) {
        if (activity == null) {
            return null;
        }
        MenuBuilder contextual = actionModeMenu(activity.getWindow().getDecorView());
        if (contextual != null) {
            return contextual; // an action mode's bar stands over the toolbar: its overflow shows
        }
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** The menu of the action mode bar that shows (the support library's context bar), or null. */
    private static MenuBuilder actionModeMenu(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ActionMenuView && view.getParent() instanceof ActionBarContextView) {
            return (MenuBuilder) ((ActionMenuView) view).getMenu();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MenuBuilder found = actionModeMenu(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** menu: prints the titles of the options menu's visible items. */
    static void printMenu(Activity activity, PrintStream out) {
        MenuBuilder menu = menu(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle() != null) {
                titles.add(item.getTitle() + (item.isEnabled() ? "" : " (disabled)"));
            }
        }
        out.println("[menu] " + String.join(" / ", titles));
    }

    /** Taps the options menu's visible and enabled item with title. */
    static boolean tapMenu(Activity activity, String title) {
        MenuBuilder menu = menu(activity);
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.isEnabled() && item.getTitle() != null && title.contentEquals(item.getTitle())) {
                // Tapped, whether or not a handler says it took the item (the detail's recall doesn't).
                if (menu == actionModeMenu(activity.getWindow().getDecorView())) {
                    menu.performItemAction(item, 0);
                } else {
                    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                }
                return true;
            }
        }
        return false;
    }

    /** scroll: swipes the lists that show in the window up by their height, as a finger does. */
    static boolean scroll(View view) {
        if (view.getVisibility() != View.VISIBLE || closedDrawer(view)) {
            return false;
        }
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(view.getHeight());
            return true;
        }
        if (view instanceof RecyclerView) {
            view.scrollBy(0, view.getHeight());
            return true;
        }
        boolean scrolled = false;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrolled |= scroll(((ViewGroup) view).getChildAt(i));
        }
        return scrolled;
    }

    /** drawer: opens the front activity's navigation drawer, as the swipe from its edge does. */
    static boolean openDrawer(Activity activity) {
        View drawers = activity == null || activity.getWindow() == null ? null : find(activity.getWindow().getDecorView());
        if (!(drawers instanceof DrawerLayout) || ((DrawerLayout) drawers).getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            return false;
        }
        ((DrawerLayout) drawers).openDrawer(GravityCompat.START, false);
        return true;
    }

    private static View find(View view) {
        if (view instanceof DrawerLayout) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Drawers that slide open or closed end their slide, as the frames that the screen draws
     * would end it (the host draws none).
     */
    static void endDrawerSlides(List<View> windows) {
        for (View window : windows) {
            View found = find(window);
            if (!(found instanceof DrawerLayout)) {
                continue;
            }
            DrawerLayout drawers = (DrawerLayout) found;
            for (int i = 0; i < drawers.getChildCount(); i++) {
                View child = drawers.getChildAt(i);
                int state = slideState(child);
                if ((state & CLOSING) != 0) {
                    drawers.closeDrawer(child, false);
                } else if ((state & OPENING) != 0) {
                    drawers.openDrawer(child, false);
                }
            }
        }
    }

    /** The support library's drawer states (DrawerLayout.LayoutParams.openState). */
    private static final int OPENING = 2;
    private static final int CLOSING = 4;

    private static int slideState(View child) {
        try {
            java.lang.reflect.Field state = DrawerLayout.LayoutParams.class.getDeclaredField("openState");
            state.setAccessible(true);
            return state.getInt(child.getLayoutParams());
        } catch (ReflectiveOperationException | ClassCastException e) {
            return 0;
        }
    }

    /** A drawer that is closed: it shows nothing. */
    static boolean closedDrawer(View view) {
        if (!(view.getParent() instanceof DrawerLayout)) {
            return false;
        }
        DrawerLayout drawers = (DrawerLayout) view.getParent();
        int gravity = ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity;
        boolean drawer = (GravityCompat.getAbsoluteGravity(gravity, view.getLayoutDirection()) & (android.view.Gravity.LEFT | android.view.Gravity.RIGHT)) != 0;
        return drawer && !drawers.isDrawerOpen(view) && !drawers.isDrawerVisible(view);
    }
}

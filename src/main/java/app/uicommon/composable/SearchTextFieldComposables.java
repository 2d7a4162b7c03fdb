/*
 * Holds the search field's leading and trailing icon lambdas as shared, untracked instances built
 * once at class load: the leading one draws the Clear icon and the trailing one the Back icon.
 */
package app.uicommon.composable;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class SearchTextFieldComposables {
    public static final SearchTextFieldComposables INSTANCE = new SearchTextFieldComposables();
    public static Function2 leadingIcon = ComposableLambdaKt.composableLambdaInstance(1239207355, false, SearchFieldLeadingIcon.INSTANCE);
    public static Function2 trailingIcon = ComposableLambdaKt.composableLambdaInstance(726704451, false, SearchFieldTrailingIcon.INSTANCE);

    public final Function2 getLeadingIcon() {
        return leadingIcon;
    }

    public final Function2 getTrailingIcon() {
        return trailingIcon;
    }
}

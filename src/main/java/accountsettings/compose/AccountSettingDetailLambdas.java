/*
 * Builds one composable lambda wrapper for each drawing class in this package when the class
 * loads, and keeps each wrapper in a public static field so callers reuse one instance. The static
 * block passes each class's INSTANCE to ComposableLambdaKt.composableLambdaInstance with a fixed
 * integer key and false as the second argument. Eleven fields are two-argument Function2 wrappers
 * that take a Composer and an int of flags. One field is a three-argument Function3. Getters
 * expose nine of the Function2 fields and the Function3 field; the two no-op wrappers are
 * reachable through their public fields.
 */
package accountsettings.compose;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.internal.ComposableLambdaKt;

// Holds the composable lambda singletons used by the account setting detail screen.
public final class AccountSettingDetailLambdas {
  public static Function2 descriptionLambda;

  public static Function2 themedIconLambda;

  public static Function2 advertisingTypeChevronLambda;

  public static Function2 storageSpaceChevronLambda;

  public static Function2 personalSignatureChevronLambda;

  public static Function2 displayNameChevronLambda;

  public static Function2 syncIntervalChevronLambda;

  public static Function2 imageSizeChevronLambda;

  public static Function2 changePasswordChevronLambda;

  public static Function2 emptyLambdaTen;

  public static Function2 emptyLambdaEleven;

  /**
   * This is the only three-argument wrapper. Besides the Composer and the flags, it receives a
   * String, which matches the signature of SuffixIconLambda.
   */
  public static Function3 suffixIconLambda;

  /**
   * INSTANCE is created before the static block runs, because static initializers execute in
   * textual order. The getters read the static fields, so they return the wrapped values only once
   * class initialization has finished.
   */
  public static final AccountSettingDetailLambdas INSTANCE = new AccountSettingDetailLambdas();

  public final Function2 getDescriptionLambda() {
    return descriptionLambda;
  }

  public final Function3 getSuffixIconLambda() {
    return suffixIconLambda;
  }

  public final Function2 getThemedIconLambda() {
    return themedIconLambda;
  }

  public final Function2 getAdvertisingTypeChevronLambda() {
    return advertisingTypeChevronLambda;
  }

  public final Function2 getStorageSpaceChevronLambda() {
    return storageSpaceChevronLambda;
  }

  public final Function2 getPersonalSignatureChevronLambda() {
    return personalSignatureChevronLambda;
  }

  public final Function2 getDisplayNameChevronLambda() {
    return displayNameChevronLambda;
  }

  public final Function2 getSyncIntervalChevronLambda() {
    return syncIntervalChevronLambda;
  }

  public final Function2 getImageSizeChevronLambda() {
    return imageSizeChevronLambda;
  }

  public final Function2 getChangePasswordChevronLambda() {
    return changePasswordChevronLambda;
  }

  static {
    // Each key here equals the first argument that the wrapped class passes to ComposerKt.Q in its
    // own render method, for example -570501141 in DescriptionTextLambda. If one side is changed
    // without the other, the two no longer agree.
    descriptionLambda = ComposableLambdaKt.composableLambdaInstance(-570501141, false, DescriptionTextLambda.INSTANCE);
    themedIconLambda = ComposableLambdaKt.composableLambdaInstance(-1134059892, false, ThemedIconLambda.INSTANCE);
    advertisingTypeChevronLambda = ComposableLambdaKt.composableLambdaInstance(-499334247, false, AdvertisingTypeChevronLambda.INSTANCE);
    storageSpaceChevronLambda = ComposableLambdaKt.composableLambdaInstance(-52565895, false, StorageSpaceChevronLambda.INSTANCE);
    personalSignatureChevronLambda = ComposableLambdaKt.composableLambdaInstance(-1881020941, false, PersonalSignatureChevronLambda.INSTANCE);
    displayNameChevronLambda = ComposableLambdaKt.composableLambdaInstance(-1560040140, false, DisplayNameChevronLambda.INSTANCE);
    syncIntervalChevronLambda = ComposableLambdaKt.composableLambdaInstance(-597097737, false, SyncIntervalChevronLambda.INSTANCE);
    imageSizeChevronLambda = ComposableLambdaKt.composableLambdaInstance(-276116936, false, ImageSizeChevronLambda.INSTANCE);
    changePasswordChevronLambda = ComposableLambdaKt.composableLambdaInstance(531002187, false, ChangePasswordChevronLambda.INSTANCE);
    emptyLambdaTen = ComposableLambdaKt.composableLambdaInstance(851982988, false, NoOpLambdaTen.INSTANCE);
    emptyLambdaEleven = ComposableLambdaKt.composableLambdaInstance(139331523, false, NoOpLambdaEleven.INSTANCE);
    suffixIconLambda = ComposableLambdaKt.composableLambdaInstance(1994893787, false, SuffixIconLambda.INSTANCE);
  }
}

/*
 * Draws one entry of a mail folder list with Jetpack Compose. An entry is either a "my folders"
 * header with a divider and an optional action button, or a folder row with an icon, a display
 * title, a badge count, indentation, a background state and a spoken description. FolderItem first
 * builds, from its mode flags, a list of folder paths that may not be picked, and uses that list
 * to disable and dim rows. A tap on a row and a space press on it both reach handleFolderClick,
 * which calls onClick in the plain list and passes the folder path to onActionUpdate in the search
 * and without-inbox modes. The small static methods are the bodies of lambdas that FolderItem
 * stores in the composer, and recomposeFolderItem re-enters FolderItem with bit 0 of changed set.
 */
package app.folderlist;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;

import components.AppDividerKt;
import app.mail.model.FolderUiModel;
import app.mail.model.FolderUtils;
import app.ui.modifiers.ModifiersKt;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.TestTagKt;

import app.resources.StringIds;

import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;

import androidx.compose.ui.text.style.LineHeightStyle;
import androidx.compose.ui.text.style.TextOverflow;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.DrawerShapes;
import mail.uicommon.resources.ThemeKt;

import kotlin.collections.ArraysKt;

import androidx.compose.ui.Alignment;

import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.res.VectorResources_androidKt;

import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.ui.draw.AlphaKt;

/**
 * Has no fields, so all data reaches the row through FolderItem's parameters and the captures of
 * its lambdas.
 */
public abstract class FolderItemKt {
    /**
     * The last three ints use a bit layout. changed covers the first ten parameters and changed1
     * the next four, each in a 3-bit slot that starts at bit 1 (masks 6, 48, 384, ...). Bit n of
     * defaultFlags marks parameter n, counted from 0, as omitted: 8 stands for activeFolder and
     * 2048 for focusRequester. Bit 0 of changed is set only on re-entry through
     * recomposeFolderItem.
     */
    public static final void FolderItem(
            FolderUiModel item,
            boolean selectionEnabled,
            Function0 onClick,
            String activeFolder,
            boolean folderListForSearch,
            boolean folderListWithoutInboxAndSubfolder,
            Function1 onActionUpdate,
            Function1 onTextUpdate,
            boolean folderTreeRoot,
            boolean isFilled,
            int depth,
            FocusRequester focusRequester,
            boolean shouldRequestFocus,
            boolean shouldHighlight,
            Composer composer,
            int changed,
            int changed1,
            int defaultFlags
    ) {
        // $dirty2 starts from changed and $dirty2222 from changed1. Each slot then keeps the
        // caller's bits, or takes its all-set value when the parameter is defaulted, or takes a
        // 4-style or 2-style value chosen by a composer call on the argument.
        int $dirty2 = changed;
        int $dirty2222 = changed1;
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Composer $composer = composer.h(-403777917);
        // Example for item: with defaultFlags bit 1 set, slot 0 becomes 6. If instead the caller
        // left the slot empty (changed & 6 == 0), it becomes 4 or 2.
        if ((defaultFlags & 1) != 0) {
            $dirty2 = changed | 6;
        } else if ((changed & 6) == 0) {
            $dirty2 = changed | ($composer.R(item) ? 4 : 2);
        }
        // Applies the same rule to selectionEnabled in one expression: 48 when defaulted, 32 or 16
        // when the caller gave no slot bits, otherwise unchanged.
        $dirty2 = (defaultFlags & 2) != 0 ? $dirty2 | 48 : (changed & 48) == 0 ? $dirty2 | ($composer.a(selectionEnabled) ? 32 : 16) : $dirty2;
        if ((defaultFlags & 4) != 0) {
            $dirty2 |= 384;
        } else if ((changed & 384) == 0) {
            $dirty2 |= $composer.C(onClick) ? 256 : 128;
        }
        if ((defaultFlags & 8) != 0) {
            $dirty2 |= 3072;
        } else if ((changed & 3072) == 0) {
            $dirty2 |= $composer.R(activeFolder) ? 2048 : 1024;
        }
        if ((defaultFlags & 16) != 0) {
            $dirty2 |= 24576;
        } else if ((changed & 24576) == 0) {
            $dirty2 |= $composer.a(folderListForSearch) ? 16384 : 8192;
        }
        if ((defaultFlags & 32) != 0) {
            $dirty2 |= 196608;
        } else if ((changed & 196608) == 0) {
            $dirty2 |= $composer.a(folderListWithoutInboxAndSubfolder) ? 131072 : 65536;
        }
        if ((defaultFlags & 64) != 0) {
            $dirty2 |= 1572864;
        } else if ((changed & 1572864) == 0) {
            $dirty2 |= $composer.C(onActionUpdate) ? 1048576 : 524288;
        }
        if ((defaultFlags & 128) != 0) {
            $dirty2 |= 12582912;
        } else if ((changed & 12582912) == 0) {
            $dirty2 |= $composer.C(onTextUpdate) ? 8388608 : 4194304;
        }
        if ((defaultFlags & 256) != 0) {
            $dirty2 |= 100663296;
        } else if ((changed & 100663296) == 0) {
            $dirty2 |= $composer.a(folderTreeRoot) ? 67108864 : 33554432;
        }
        if ((defaultFlags & 512) != 0) {
            $dirty2 |= 805306368;
        } else if ((changed & 805306368) == 0) {
            $dirty2 |= $composer.a(isFilled) ? 536870912 : 268435456;
        }
        // changed1 starts the slot numbering again, so depth uses mask 6 with values 4 and 2, just
        // as item does in changed.
        if ((defaultFlags & 1024) != 0) {
            $dirty2222 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            $dirty2222 = ($composer.c(depth) ? 4 : 2) | changed1;
        }
        // This slot has no all-set case. With defaultFlags bit 2048 set it always gets 16, and the
        // composer call on focusRequester happens only when that bit is clear.
        if ((changed1 & 48) == 0) {
            $dirty2222 |= (defaultFlags & 2048) == 0 && $composer.R(focusRequester) ? 32 : 16;
        }
        if ((defaultFlags & 4096) != 0) {
            $dirty2222 |= 384;
        } else if ((changed1 & 384) == 0) {
            $dirty2222 |= $composer.a(shouldRequestFocus) ? 256 : 128;
        }
        if ((defaultFlags & 8192) != 0) {
            $dirty2222 |= 3072;
        } else if ((changed1 & 3072) == 0) {
            $dirty2222 |= $composer.a(shouldHighlight) ? 2048 : 1024;
        }
        String activeFolder2;
        FocusRequester focusRequester2;
        // 306783378 sets only the lower bit of each of the ten slots (2, 16, 128, ... 268435456),
        // and the mask adds bit 0. The body is bypassed only when every slot has that lower bit,
        // bit 0 is clear and the composer check passes. 1170 and 1171 apply the same test to the
        // four slots of $dirty2222.
        if (($dirty2 & 306783379) == 306783378 && ($dirty2222 & 1171) == 1170 && $composer.i()) {
            $composer.J();
            // On the bypass path the passed values are kept as they are, and the recompose lambda
            // at the end captures them.
            activeFolder2 = activeFolder;
            focusRequester2 = focusRequester;
        } else {
            $composer.E();
            Function1 onTextUpdate2;
            Function1 onActionUpdate2;
            // Bit 0 of changed comes only from recomposeFolderItem. When it is set and the
            // composer check fails, every parameter keeps the value captured on the previous pass,
            // so defaults such as a new FocusRequester are not created again.
            if ((changed & 1) != 0 && !$composer.L()) {
                $composer.J();
                onActionUpdate2 = onActionUpdate;
                onTextUpdate2 = onTextUpdate;
                focusRequester2 = focusRequester;
                if ((defaultFlags & 2048) != 0) {
                    // -113 equals ~112. This clears the three focusRequester bits, so the focus
                    // lambda test further down checks the requester itself instead of relying on
                    // the caller's slot.
                    $dirty2222 &= -113;
                }
                activeFolder2 = activeFolder;
            } else {
                // The defaults are false for each defaulted boolean, "" for activeFolder, null for
                // both update callbacks and a new FocusRequester.
                if ((defaultFlags & 2) != 0) {
                    selectionEnabled = false;
                }
                activeFolder2 = (defaultFlags & 8) != 0 ? "" : activeFolder;
                if ((defaultFlags & 16) != 0) {
                    folderListForSearch = false;
                }
                if ((defaultFlags & 32) != 0) {
                    folderListWithoutInboxAndSubfolder = false;
                }
                if ((defaultFlags & 64) != 0) {
                    onActionUpdate2 = null;
                } else {
                    onActionUpdate2 = onActionUpdate;
                }
                onTextUpdate2 = (defaultFlags & 128) != 0 ? null : onTextUpdate;
                if ((defaultFlags & 2048) != 0) {
                    focusRequester2 = new FocusRequester();
                    $dirty2222 &= -113;
                } else {
                    focusRequester2 = focusRequester;
                }
                if ((defaultFlags & 4096) != 0) {
                    shouldRequestFocus = false;
                }
                if ((defaultFlags & 8192) != 0) {
                    shouldHighlight = false;
                }
            }
            $composer.u();
            if (ComposerKt.H()) {
                ComposerKt.Q(-403777917, $dirty2, $dirty2222, "com.example.mail.ui.mail.mailbox.compose.folderlist.FolderItem (FolderItem.kt:87)");
            }
            // Folders that cannot be chosen as a target in the current mode
            String[] folderListWithoutInboxAndSubfolder2;
            // The branches are tried in order: search mode beats
            // folderListWithoutInboxAndSubfolder, which beats isFilled, which beats
            // folderTreeRoot. Any path that ends up in the array makes its row unclickable and
            // dimmed.
            if (folderListForSearch) {
                // In search mode the active folder is always excluded. INBOX/SPAM is excluded as
                // well only when the active folder is Sent, SprachBox, Drafts or OUTBOX. For
                // example, an active "INBOX/Work" gives {INBOX/OUTBOX, INBOX/Drafts,
                // INBOX/SprachBox, INBOX/Work}, so SPAM stays pickable.
                switch (activeFolder2) {
                    case "INBOX/Sent":
                        folderListWithoutInboxAndSubfolder2 = new String[]{"INBOX/OUTBOX", "INBOX/Drafts", "INBOX/SPAM", "INBOX/SprachBox", activeFolder2};
                        break;
                    case "INBOX/SprachBox":
                        folderListWithoutInboxAndSubfolder2 = new String[]{"INBOX/OUTBOX", "INBOX/Drafts", "INBOX/SPAM", "INBOX/SprachBox", activeFolder2};
                        break;
                    case "INBOX/Drafts":
                        folderListWithoutInboxAndSubfolder2 = new String[]{"INBOX/OUTBOX", "INBOX/Drafts", "INBOX/SPAM", "INBOX/SprachBox", activeFolder2};
                        break;
                    case "INBOX/OUTBOX":
                        folderListWithoutInboxAndSubfolder2 = new String[]{"INBOX/OUTBOX", "INBOX/Drafts", "INBOX/SPAM", "INBOX/SprachBox", activeFolder2};
                        break;
                    default:
                        folderListWithoutInboxAndSubfolder2 = new String[]{"INBOX/OUTBOX", "INBOX/Drafts", "INBOX/SprachBox", activeFolder2};
                        break;
                }
            } else if (folderListWithoutInboxAndSubfolder) {
                folderListWithoutInboxAndSubfolder2 = new String[]{"INBOX/OUTBOX", "INBOX/Drafts"};
            } else if (isFilled) {
                // isFilled excludes no path, so its rows are dimmed only by the depth and
                // standard-folder rules in the alpha step.
                folderListWithoutInboxAndSubfolder2 = new String[0];
            } else if (folderTreeRoot) {
                // Tree-root mode excludes all seven listed system paths, INBOX included, leaving
                // only other paths pickable.
                folderListWithoutInboxAndSubfolder2 = new String[]{"INBOX/OUTBOX", "INBOX/Drafts", "INBOX/SPAM", "INBOX", "INBOX/Sent", "INBOX/Trash", "INBOX/SprachBox"};
            } else {
                folderListWithoutInboxAndSubfolder2 = new String[0];
            }
            // Divider items draw a separator column followed by the header row. Every other item
            // type goes to the folder-row branch.
            if (item instanceof FolderUiModel.DividerUiModel) {
                $composer.S(438455725);
                Modifier.Companion companion = Modifier.Companion;
                Modifier modifierM = PaddingKt.m(SizeKt.h(companion, 0.0F, 1, null), 0.0F, Dp.l(16), 0.0F, Dp.l(12), 5, null);
                Arrangement arrangement = Arrangement.a;
                Arrangement.Vertical verticalArrangement = arrangement.g();
                Alignment.Companion alignment = Alignment.Companion;
                MeasurePolicy columnMeasurePolicy = ColumnKt.a(verticalArrangement, alignment.k(), $composer, 0);
                int columnKeyHash = ComposablesKt.a($composer, 0);
                CompositionLocalMap columnLocalMap = $composer.o();
                Modifier columnModifier = ComposedModifierKt.e($composer, modifierM);
                ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
                Function0 columnConstructor = uiNode.a();
                if ($composer.j() == null) {
                    ComposablesKt.c();
                }
                $composer.G();
                if ($composer.f()) {
                    $composer.I(columnConstructor);
                } else {
                    $composer.p();
                }
                Composer columnUpdater = Updater.a($composer);
                Updater.c(columnUpdater, columnMeasurePolicy, uiNode.c());
                Updater.c(columnUpdater, columnLocalMap, uiNode.e());
                Function2 columnSetKeyHash = uiNode.b();
                if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), columnKeyHash)) {
                    columnUpdater.q(columnKeyHash);
                    columnUpdater.m(columnKeyHash, columnSetKeyHash);
                }
                Updater.c(columnUpdater, columnModifier, uiNode.d());
                ColumnScopeInstance columnScope = ColumnScopeInstance.a;
                AppDividerKt.AppDivider(null, 0L, Dp.l(1), $composer, 384, 3);
                Modifier modifierM2 = PaddingKt.m(SizeKt.h(companion, 0.0F, 1, null), Dp.l(24), Dp.l(20), Dp.l(18), 0.0F, 8, null);
                MeasurePolicy rowMeasurePolicy = RowKt.b(arrangement.d(), alignment.i(), $composer, 54);
                int rowKeyHash = ComposablesKt.a($composer, 0);
                CompositionLocalMap rowLocalMap = $composer.o();
                Modifier rowModifier = ComposedModifierKt.e($composer, modifierM2);
                Function0 rowConstructor = uiNode.a();
                if ($composer.j() == null) {
                    ComposablesKt.c();
                }
                $composer.G();
                if ($composer.f()) {
                    $composer.I(rowConstructor);
                } else {
                    $composer.p();
                }
                Composer rowUpdater = Updater.a($composer);
                Updater.c(rowUpdater, rowMeasurePolicy, uiNode.c());
                Updater.c(rowUpdater, rowLocalMap, uiNode.e());
                Function2 rowSetKeyHash = uiNode.b();
                if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), rowKeyHash)) {
                    rowUpdater.q(rowKeyHash);
                    rowUpdater.m(rowKeyHash, rowSetKeyHash);
                }
                Updater.c(rowUpdater, rowModifier, uiNode.d());
                RowScopeInstance rowScope = RowScopeInstance.a;
                // The header text comes from MY_FOLDERS_LABEL in a semibold copy of the theme
                // style. Its semantics lambda only attaches the fixed string
                // "folder_list_my_folders_label".
                String strB = StringResources_androidKt.b(StringIds.MY_FOLDERS_LABEL, $composer, 0);
                TextStyle labelStyle = TextStyle.c(MaterialTheme.a.c($composer, MaterialTheme.b).n(), 0L, 0L, FontWeight.Companion.getSemiBold(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null);
                $composer.S(-1877353027);
                // This lambda captures nothing, so it is built only when the value read back
                // equals Composer.a.a(). It is then stored, and later passes reuse the same
                // instance.
                Object objA = $composer.A();
                Composer.Companion composerCompanion = Composer.a;
                if (objA == composerCompanion.a()) {
                    objA = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setMyFoldersLabelTestTag(receiver);
                    $composer.q(objA);
                }
                Function1 labelSemantics = (Function1) objA;
                $composer.M();
                TextKt.b(strB, SemanticsModifierKt.a(companion, labelSemantics), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, $composer, 0, 0, 65532);
                $composer.S(-1877349667);
                // The action button appears only when onTextUpdate was supplied and the list is
                // not in tree-root mode. Both its click handler and its space handler call
                // onTextUpdate with an empty string.
                if (onTextUpdate2 != null && !folderTreeRoot) {
                    $composer.S(-1877346572);
                    // Both button lambdas capture onTextUpdate2. Each is rebuilt when the
                    // onTextUpdate bits of $dirty2 read exactly 8388608, or when nothing has been
                    // stored yet.
                    int onTextUpdateDirty = $dirty2 & 29360128;
                    boolean zR = onTextUpdateDirty == 8388608;
                    Object objA2 = $composer.A();
                    if (zR || objA2 == composerCompanion.a()) {
                        Function1 textUpdate = onTextUpdate2;
                        objA2 = (Function0<Unit>) () -> onIconButtonClicked(textUpdate);
                        $composer.q(objA2);
                    }
                    Function0 function0 = (Function0) objA2;
                    $composer.M();
                    $composer.S(-1877343628);
                    boolean zR2 = onTextUpdateDirty == 8388608;
                    Object objA3 = $composer.A();
                    if (zR2 || objA3 == composerCompanion.a()) {
                        Function1 textUpdate = onTextUpdate2;
                        objA3 = (Function0<Unit>) () -> onIconButtonSpacePressed(textUpdate);
                        $composer.q(objA3);
                    }
                    Function0 function02 = (Function0) objA3;
                    $composer.M();
                    IconButtonKt.a(function0, ModifiersKt.spaceAsEnter(companion, function02, $composer, 6), false, null, null, FolderItemSingletons.INSTANCE.getIconButtonContent(), $composer, 196608, 28);
                }
                $composer.M();
                $composer.s();
                $composer.s();
                $composer.M();
                // Writes the resolved callbacks back into the parameters, so the recompose lambda
                // at the end captures the defaulted values and not the raw arguments.
                onActionUpdate = onActionUpdate2;
                onTextUpdate = onTextUpdate2;
            } else {
                $composer.S(440408570);
                $composer.S(14202047);
                String title;
                // A standard folder shows a string resource when FolderUtils maps its raw title to
                // a non-zero id. An id of 0 means there is no mapping, and the raw title is shown.
                if (item instanceof FolderUiModel.StandardFolderUiModel) {
                    FolderUiModel.StandardFolderUiModel standardFolder = (FolderUiModel.StandardFolderUiModel) item;
                    int folderStringResByTitle = FolderUtils.getFolderStringResByTitle(standardFolder.getTitle());
                    title = folderStringResByTitle == 0 ? standardFolder.getTitle() : StringResources_androidKt.b(folderStringResByTitle, $composer, 0);
                } else {
                    title = item.getTitle();
                }
                $composer.M();
                String str;
                // str is the row's spoken description. Only the first matching case applies:
                // SprachBox with zero badge, SprachBox with a count, search mode, Drafts or Sent,
                // then custom versus standard folders. So a SprachBox count is spoken even in
                // search mode.
                if (Intrinsics.areEqual(item.getTitle(), "INBOX/SprachBox") && item.getBadge() == 0) {
                    $composer.S(14215008);
                    $composer.M();
                    str = title;
                } else if (Intrinsics.areEqual(item.getTitle(), "INBOX/SprachBox")) {
                    $composer.S(440731249);
                    // A badge of 1 picks VOICE_BOX_SINGLE, and any other non-zero value picks
                    // VOICE_BOX_MULTIPLE. The badge is passed as the format argument.
                    str = StringResources_androidKt.c(item.getBadge() == 1 ? StringIds.VOICE_BOX_SINGLE : StringIds.VOICE_BOX_MULTIPLE, new Object[]{item.getBadge()}, $composer, 0);
                    $composer.M();
                } else if (folderListForSearch) {
                    $composer.S(14230112);
                    $composer.M();
                    str = title;
                } else if (!Intrinsics.areEqual(item.getTitle(), "INBOX/Drafts") && !Intrinsics.areEqual(item.getTitle(), "INBOX/Sent")) {
                    if (!(item instanceof FolderUiModel.StandardFolderUiModel)) {
                        $composer.S(441297929);
                        // Nesting level is the number of '/' separators in the folder path
                        CharSequence folder = item.getFolder();
                        // Example: the path "INBOX/Work/Projects" counts 2 and "INBOX" counts 0.
                        // The count becomes the second format argument.
                        int i = 0;
                        for (int i2 = 0; i2 < folder.length(); i2++) {
                            if (folder.charAt(i2) == '/') {
                                i++;
                            }
                        }
                        int badge = item.getBadge();
                        // Badge 0 picks FOLDER_DESCRIPTION_EMPTY, 1 picks FOLDER_DESCRIPTION_ONE
                        // and any other value FOLDER_DESCRIPTION_MANY. For example, title
                        // "Projects" with path "INBOX/Work/Projects" and badge 3 gives MANY with
                        // (Projects, 2, 3).
                        str = StringResources_androidKt.c(badge != 0 ? badge != 1 ? StringIds.FOLDER_DESCRIPTION_MANY : StringIds.FOLDER_DESCRIPTION_ONE : StringIds.FOLDER_DESCRIPTION_EMPTY, new Object[]{title, i, item.getBadge()}, $composer, 0);
                        $composer.M();
                    } else {
                        FolderUiModel.StandardFolderUiModel standardFolder = (FolderUiModel.StandardFolderUiModel) item;
                        // For standard folders, a badge of 1 uses STANDARD_FOLDER_ONE and a larger
                        // positive count uses STANDARD_FOLDER_MANY with the count. Zero or a
                        // negative badge falls back to the bare title.
                        if (standardFolder.getBadge() == 1) {
                            $composer.S(14252643);
                            str = StringResources_androidKt.c(StringIds.STANDARD_FOLDER_ONE, new Object[]{title}, $composer, 0);
                            $composer.M();
                        } else if (standardFolder.getBadge() > 0) {
                            $composer.S(14256269);
                            str = StringResources_androidKt.c(StringIds.STANDARD_FOLDER_MANY, new Object[]{title, standardFolder.getBadge()}, $composer, 0);
                            $composer.M();
                        } else {
                            $composer.S(14259808);
                            $composer.M();
                            str = title;
                        }
                    }
                } else {
                    $composer.S(14232480);
                    $composer.M();
                    str = title;
                }
                Modifier.Companion a_2Var = Modifier.Companion;
                $composer.S(14263584);
                Modifier modifier;
                // The requester is attached only when focus is requested and the list is in
                // neither search nor without-inbox mode. Otherwise the plain Modifier.Companion is
                // chained in its place.
                if (shouldRequestFocus && !folderListForSearch && !folderListWithoutInboxAndSubfolder) {
                    $composer.S(14266546);
                    // After -113 clears the slot, (0 ^ 48) is 48, which is above 32, so the
                    // composer call on focusRequester2 decides. A caller slot of 32 forces a
                    // rebuild, and a slot of 16 reuses the stored lambda.
                    boolean z = (((($dirty2222 & 112) ^ 48) > 32) && $composer.R(focusRequester2)) || ($dirty2222 & 48) == 32;
                    Object objA4 = $composer.A();
                    if (z || objA4 == Composer.a.a()) {
                        FocusRequester requester = focusRequester2;
                        objA4 = (Function1<FocusProperties, Unit>) properties -> applyFocusRequester(requester, properties);
                        $composer.q(objA4);
                    }
                    Function1 requestFocusProperties = (Function1) objA4;
                    $composer.M();
                    modifier = FocusPropertiesKt.a(a_2Var, requestFocusProperties);
                } else {
                    modifier = a_2Var;
                }
                $composer.M();
                // The request modifier is chained first and the tree-root one after it, so one row
                // can carry both focus settings.
                Modifier modifier2 = a_2Var.f(modifier);
                $composer.S(14268879);
                Modifier modifierF;
                // Tree-root rows always get the requester returned by FocusRequester.b_5.b(),
                // through applyDefaultFocusRequester. That lambda captures nothing, so it is
                // stored once.
                if (folderTreeRoot) {
                    $composer.S(14270198);
                    Object rootFocus = $composer.A();
                    if (rootFocus == Composer.a.a()) {
                        rootFocus = (Function1<FocusProperties, Unit>) properties -> applyDefaultFocusRequester(properties);
                        $composer.q(rootFocus);
                    }
                    Function1 rootFocusProperties = (Function1) rootFocus;
                    $composer.M();
                    modifierF = FocusPropertiesKt.a(a_2Var, rootFocusProperties);
                } else {
                    modifierF = a_2Var;
                }
                $composer.M();
                Modifier modifierF2 = modifier2.f(modifierF);
                $composer.S(14272768);
                // The description lambda captures str. It is rebuilt when the composer check on
                // str passes or nothing is stored, so it is not tied to the $dirty bits of any
                // parameter.
                boolean zR4 = $composer.R(str);
                Object objA5 = $composer.A();
                if (zR4 || objA5 == Composer.a.a()) {
                    String description = str;
                    objA5 = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setContentDescription(description, receiver);
                    $composer.q(objA5);
                }
                Function1 rowSemantics = (Function1) objA5;
                $composer.M();
                onTextUpdate = onTextUpdate2;
                Modifier modifierA = SizeKt.h(SemanticsModifierKt.d(modifierF2, false, rowSemantics, 1, null), 0.0F, 1, null);
                $composer.S(14278446);
                // Background priority: selected in a light theme, then selected in a dark theme,
                // then highlighted, then the plain theme colour. Selection counts only with
                // selectionEnabled, so isSelected alone never colours a row.
                boolean selectedInLightTheme = selectionEnabled && item.isSelected() && !ThemeKt.isDarkThemeEnabled($composer, 0);
                $composer.M();
                long background;
                if (selectedInLightTheme) {
                    $composer.S(442690852);
                    $composer.M();
                    background = AppColors.getSelectedLight();
                } else if (selectionEnabled && item.isSelected()) {
                    $composer.S(442807226);
                    $composer.M();
                    background = AppColors.getSelectedDark();
                } else if (shouldHighlight) {
                    $composer.S(442910115);
                    background = MaterialTheme.a.a($composer, MaterialTheme.b).K();
                    $composer.M();
                } else {
                    $composer.S(443021033);
                    background = MaterialTheme.a.a($composer, MaterialTheme.b).a();
                    $composer.M();
                }
                Modifier modifierC = BackgroundKt.b(modifierA, background, null, 2, null);
                // z2 is false for a path in the exclusion array and goes into the click modifier
                // together with rowClick.
                boolean z2 = !ArraysKt.contains(folderListWithoutInboxAndSubfolder2, item.getFolder());
                $composer.S(14297005);
                int itemDirty = $dirty2 & 14;
                int forSearchDirty = $dirty2 & 57344;
                int withoutInboxDirty = $dirty2 & 458752;
                int actionUpdateDirty = $dirty2 & 3670016;
                int onClickDirty = $dirty2 & 896;
                // The click lambda is rebuilt when any of onClick, folderListForSearch, item,
                // folderListWithoutInboxAndSubfolder or onActionUpdate reads its 4-style value
                // (256, 16384, 4, 131072, 1048576), or when nothing is stored.
                boolean z3 = (onClickDirty == 256) | (forSearchDirty == 16384) | (itemDirty == 4) | (withoutInboxDirty == 131072) | (actionUpdateDirty == 1048576);
                Object objA6 = $composer.A();
                if (z3 || objA6 == Composer.a.a()) {
                    boolean forSearch = folderListForSearch;
                    boolean withoutInbox = folderListWithoutInboxAndSubfolder;
                    Function1 actionUpdate = onActionUpdate2;
                    objA6 = (Function0<Unit>) () -> onRowClicked(item, forSearch, withoutInbox, actionUpdate, onClick);
                    $composer.q(objA6);
                }
                Function0 rowClick = (Function0) objA6;
                $composer.M();
                Modifier modifierD = ClickableKt.d(modifierC, z2, null, null, rowClick, 6, null);
                $composer.S(14303021);
                // Uses the same keys as the click lambda, because the space handler captures the
                // same five values and runs the same handleFolderClick path through spaceAsEnter.
                boolean z4 = (itemDirty == 4) | (forSearchDirty == 16384) | (withoutInboxDirty == 131072) | (actionUpdateDirty == 1048576) | (onClickDirty == 256);
                Object objA7 = $composer.A();
                if (z4 || objA7 == Composer.a.a()) {
                    boolean forSearch = folderListForSearch;
                    boolean withoutInbox = folderListWithoutInboxAndSubfolder;
                    Function1 actionUpdate = onActionUpdate2;
                    Function0 spacePressed = () -> onRowSpacePressed(item, forSearch, withoutInbox, actionUpdate, onClick);
                    $composer.q(spacePressed);
                    objA7 = spacePressed;
                }
                Function0 rowSpacePressed = (Function0) objA7;
                $composer.M();
                Modifier modifierSpaceAsEnter = ModifiersKt.spaceAsEnter(modifierD, rowSpacePressed, $composer, 0);
                Alignment.Companion alignment = Alignment.Companion;
                MeasurePolicy measurePolicyH = BoxKt.h(alignment.o(), false);
                int boxKeyHash = ComposablesKt.a($composer, 0);
                CompositionLocalMap boxLocalMap = $composer.o();
                Modifier modifierE3 = ComposedModifierKt.e($composer, modifierSpaceAsEnter);
                ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
                Function0 boxConstructor = uiNode.a();
                if ($composer.j() == null) {
                    ComposablesKt.c();
                }
                $composer.G();
                if ($composer.f()) {
                    $composer.I(boxConstructor);
                } else {
                    $composer.p();
                }
                Composer composerA3 = Updater.a($composer);
                Updater.c(composerA3, measurePolicyH, uiNode.c());
                Updater.c(composerA3, boxLocalMap, uiNode.e());
                Function2 boxSetKeyHash = uiNode.b();
                if (composerA3.f() || !Intrinsics.areEqual(composerA3.A(), boxKeyHash)) {
                    composerA3.q(boxKeyHash);
                    composerA3.m(boxKeyHash, boxSetKeyHash);
                }
                Updater.c(composerA3, modifierE3, uiNode.d());
                BoxScopeInstance boxScope = BoxScopeInstance.a;
                boolean isCustomFolder = item instanceof FolderUiModel.CustomFolderUiModel;
                // Custom folders are indented by (level + 1) × 25 dp, so level 2 gives 75 dp.
                // Every other item gets 25 dp.
                float lKt = isCustomFolder ? Dp.l((((FolderUiModel.CustomFolderUiModel) item).getLevel() + 1) * 25) : Dp.l(25);
                // Alpha is 0.38 when the path is excluded, or under isFilled when the item is a
                // standard folder or a custom folder whose getDepth() is at least depth. For
                // example, with isFilled and depth 2, getDepth 3 gives 0.38 and getDepth 1 gives
                // 1.0. These isFilled rules do not change z2.
                Modifier modifierA8 = AlphaKt.alpha(a_2Var, (ArraysKt.contains(folderListWithoutInboxAndSubfolder2, item.getFolder()) || (isFilled && isCustomFolder && ((FolderUiModel.CustomFolderUiModel) item).getDepth() >= depth) || ArraysKt.contains(folderListWithoutInboxAndSubfolder2, item.getFolder()) || (isFilled && (item instanceof FolderUiModel.StandardFolderUiModel))) ? 0.38F : 1.0F);
                Modifier modifierF3 = SizeKt.f(modifierA8, 0.0F, 1, null);
                float lKt2 = Dp.l(25);
                Modifier modifierL = PaddingKt.l(modifierF3, lKt, Dp.l(12), lKt2, Dp.l(12));
                // The tag is built from the folder path, so "INBOX/Sent" gives
                // "folder_list_row:INBOX/Sent".
                String str2 = "folder_list_row:" + item.getFolder();
                Modifier modifierA9 = TestTagKt.a(modifierL, str2);
                Alignment.Vertical verticalAlignment = alignment.i();
                MeasurePolicy measurePolicyB2 = RowKt.b(Arrangement.a.f(), verticalAlignment, $composer, 48);
                int rowKeyHash = ComposablesKt.a($composer, 0);
                CompositionLocalMap rowLocalMap = $composer.o();
                Modifier modifierE4 = ComposedModifierKt.e($composer, modifierA9);
                Function0 rowConstructor = uiNode.a();
                if ($composer.j() == null) {
                    ComposablesKt.c();
                }
                $composer.G();
                if ($composer.f()) {
                    $composer.I(rowConstructor);
                } else {
                    $composer.p();
                }
                Composer composerA4 = Updater.a($composer);
                Updater.c(composerA4, measurePolicyB2, uiNode.c());
                Updater.c(composerA4, rowLocalMap, uiNode.e());
                Function2 rowSetKeyHash = uiNode.b();
                if (composerA4.f() || !Intrinsics.areEqual(composerA4.A(), rowKeyHash)) {
                    composerA4.q(rowKeyHash);
                    composerA4.m(rowKeyHash, rowSetKeyHash);
                }
                Updater.c(composerA4, modifierE4, uiNode.d());
                RowScopeInstance rowScope2 = RowScopeInstance.a;
                // The icon comes from item.getIconRes() and has a null content description, so it
                // adds nothing to the spoken text.
                IconKt.Icon(VectorResources_androidKt.b(ImageVector.k, item.getIconRes(), $composer, 6), null, SizeKt.q(a_2Var, Dp.l(24)), 0L, $composer, 432, 8);
                SpacerKt.a(SizeKt.q(a_2Var, Dp.l(10)), $composer, 6);
                MaterialTheme appTheme2 = MaterialTheme.a;
                int themeStable = MaterialTheme.b;
                TextStyle titleStyle = TextStyle.c(appTheme2.c($composer, themeStable).n(), 0L, 0L, new FontWeight(500), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null);
                Modifier modifierM3 = PaddingKt.m(RowScope.d(rowScope2, a_2Var, 1.0F, false, 2, null), 0.0F, 0.0F, Dp.l(8), 0.0F, 11, null);
                $composer.S(-1877158603);
                Object objA8 = $composer.A();
                Composer.Companion composerCompanion = Composer.a;
                if (objA8 == composerCompanion.a()) {
                    // clearTitleSemantics sets nothing, so the title text carries no semantics
                    // properties. What is spoken comes from str on the outer box.
                    objA8 = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> clearTitleSemantics(receiver);
                    $composer.q(objA8);
                }
                Function1 function1 = (Function1) objA8;
                $composer.M();
                TextKt.b(title, SemanticsModifierKt.a(modifierM3, function1), appTheme2.a($composer, themeStable).q(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, $composer, 0, 0, 65528);
                $composer.S(-1877154147);
                // The badge is drawn only outside both picker modes and only when the count is
                // non-zero. A negative count is drawn in its String.valueOf form.
                if (!folderListForSearch && !folderListWithoutInboxAndSubfolder && item.getBadge() != 0) {
                    ColorScheme colorScheme = appTheme2.a($composer, themeStable);
                    onActionUpdate = onActionUpdate2;
                    Modifier modifierA11 = BackgroundKt.a(a_2Var, colorScheme.G(), DrawerShapes.getShapes().getBadgeShape());
                    MeasurePolicy measurePolicyH2 = BoxKt.h(alignment.o(), false);
                    int badgeKeyHash = ComposablesKt.a($composer, 0);
                    CompositionLocalMap badgeLocalMap = $composer.o();
                    Modifier modifierE5 = ComposedModifierKt.e($composer, modifierA11);
                    Function0 badgeConstructor = uiNode.a();
                    if ($composer.j() == null) {
                        ComposablesKt.c();
                    }
                    $composer.G();
                    if ($composer.f()) {
                        $composer.I(badgeConstructor);
                    } else {
                        $composer.p();
                    }
                    Composer composerA5 = Updater.a($composer);
                    Updater.c(composerA5, measurePolicyH2, uiNode.c());
                    Updater.c(composerA5, badgeLocalMap, uiNode.e());
                    Function2 badgeSetKeyHash = uiNode.b();
                    if (composerA5.f() || !Intrinsics.areEqual(composerA5.A(), badgeKeyHash)) {
                        composerA5.q(badgeKeyHash);
                        composerA5.m(badgeKeyHash, badgeSetKeyHash);
                    }
                    Updater.c(composerA5, modifierE5, uiNode.d());
                    String string = String.valueOf(item.getBadge());
                    long jV = appTheme2.a($composer, themeStable).v();
                    int iB = TextOverflow.Companion.getEllipsis();
                    TextStyle badgeStyle = TextStyle.c(appTheme2.c($composer, themeStable).b(), 0L, TextUnitKt.g(14), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, new LineHeightStyle(LineHeightStyle.Alignment.Companion.a(), LineHeightStyle.Trim.Companion.b(), null), 0, 0, null, 15728637, null);
                    Modifier modifierJ = PaddingKt.j(SizeKt.A(a_2Var, null, false, 3, null), Dp.l(14), Dp.l(1));
                    $composer.S(1793706071);
                    // The counter lambda captures item, so it is rebuilt only when item's slot
                    // reads 4 or nothing is stored.
                    boolean zC3 = itemDirty == 4;
                    Object objA9 = $composer.A();
                    if (zC3 || objA9 == composerCompanion.a()) {
                        objA9 = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setCounterTestTag(item, receiver);
                        $composer.q(objA9);
                    }
                    Function1 function12 = (Function1) objA9;
                    $composer.M();
                    TextKt.b(string, SemanticsModifierKt.a(modifierJ, function12), jV, 0L, null, null, null, 0L, null, null, 0L, iB, false, 1, 0, null, badgeStyle, $composer, 0, 3120, 55288);
                    $composer.s();
                } else {
                    onActionUpdate = onActionUpdate2;
                }
                $composer.M();
                $composer.s();
                $composer.s();
                $composer.M();
            }
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // The resolved values are captured here because the parameters were reassigned on the
        // paths above.
        boolean withoutInboxFinal = folderListWithoutInboxAndSubfolder;
        Function1 actionUpdateFinal = onActionUpdate;
        Function1 textUpdateFinal = onTextUpdate;
        // When $composer.k() returns a scope, the scope receives a lambda that calls
        // recomposeFolderItem with these values and the unchanged changed, changed1 and
        // defaultFlags. On re-entry, if the composer check in the bit-0 branch passes, the
        // defaults are applied again, including a new FocusRequester.
        ScopeUpdateScope recomposeScope = $composer.k();
        if (recomposeScope != null) {
            boolean selectionEnabledFinal = selectionEnabled;
            String activeFolderFinal = activeFolder2;
            boolean forSearchFinal = folderListForSearch;
            FocusRequester focusRequesterFinal = focusRequester2;
            boolean requestFocusFinal = shouldRequestFocus;
            boolean highlightFinal = shouldHighlight;
            recomposeScope.a((Function2<Composer, Integer, Unit>) (nextComposer, ignored) -> recomposeFolderItem(item, selectionEnabledFinal, onClick, activeFolderFinal, forSearchFinal, withoutInboxFinal, actionUpdateFinal, textUpdateFinal, folderTreeRoot, isFilled, depth, focusRequesterFinal, requestFocusFinal, highlightFinal, changed, changed1, defaultFlags, nextComposer, ignored));
        }
    }

    /**
     * Passes the row's requester to FocusProperties.j. This runs only for rows that asked for
     * focus outside the picker modes.
     */
    public static final Unit applyFocusRequester(FocusRequester focusRequester, FocusProperties $this$focusProperties) {
        Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
        $this$focusProperties.j(focusRequester);
        return Unit.INSTANCE;
    }

    /**
     * Like applyFocusRequester, but it passes the value of FocusRequester.b_5.b() and is used only
     * for tree-root rows.
     */
    public static final Unit applyDefaultFocusRequester(FocusProperties $this$focusProperties) {
        Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
        $this$focusProperties.j(FocusRequester.b_5.b());
        return Unit.INSTANCE;
    }

    /**
     * Writes the row description str through SemanticsPropertiesKt.a0. Its only caller rebuilds
     * the lambda when str changes.
     */
    public static final Unit setContentDescription(String str, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.a0($this$semantics, str);
        return Unit.INSTANCE;
    }

    /**
     * The tap entry point. It shares handleFolderClick with onRowSpacePressed, so a tap and a
     * space press behave the same.
     */
    public static final Unit onRowClicked(FolderUiModel folderUiModel, boolean z, boolean z2, Function1 function1, Function0 function0) {
        handleFolderClick(folderUiModel, z, z2, function1, function0);
        return Unit.INSTANCE;
    }

    public static final Unit onRowSpacePressed(FolderUiModel folderUiModel, boolean z, boolean z2, Function1 function1, Function0 function0) {
        handleFolderClick(folderUiModel, z, z2, function1, function0);
        return Unit.INSTANCE;
    }

    /**
     * The empty body means the title's semantics block adds nothing.
     */
    public static final Unit clearTitleSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * Attaches "counter=" followed by the badge, so a badge of 5 gives "counter=5". Each call
     * reads the badge again from folderUiModel.
     */
    public static final Unit setCounterTestTag(FolderUiModel folderUiModel, SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        SemanticsPropertiesKt.n0($this$clearAndSetSemantics, "counter=" + folderUiModel.getBadge());
        return Unit.INSTANCE;
    }

    /**
     * Re-enters FolderItem with bit 0 OR-ed into changed before RecomposeScopeImplKt.a. That bit
     * routes FolderItem into the branch that keeps captured values. changed1 also goes through
     * RecomposeScopeImplKt.a, while defaultFlags is passed through as is.
     */
    public static final Unit recomposeFolderItem(FolderUiModel folderUiModel, boolean z, Function0 function0, String str, boolean z2, boolean z3, Function1 function1, Function1 function12, boolean z4, boolean z5, int i, FocusRequester focusRequester, boolean z6, boolean z7, int i2, int i3, int i4, Composer composer, int i5) {
        FolderItem(folderUiModel, z, function0, str, z2, z3, function1, function12, z4, z5, i, focusRequester, z6, z7, composer, RecomposeScopeImplKt.a(i2 | 1), RecomposeScopeImplKt.a(i3), i4);
        return Unit.INSTANCE;
    }

    /**
     * Attaches the fixed header string. It captures nothing, so FolderItem stores it once.
     */
    public static final Unit setMyFoldersLabelTestTag(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        SemanticsPropertiesKt.n0($this$clearAndSetSemantics, "folder_list_my_folders_label");
        return Unit.INSTANCE;
    }

    /**
     * Sends an empty string to onTextUpdate. FolderItem builds this lambda only after checking
     * that onTextUpdate2 is not null.
     */
    public static final Unit onIconButtonClicked(Function1 function1) {
        function1.invoke("");
        return Unit.INSTANCE;
    }

    public static final Unit onIconButtonSpacePressed(Function1 function1) {
        function1.invoke("");
        return Unit.INSTANCE;
    }

    /**
     * In the plain list (z and z2 both false) only function0, the onClick callback, runs. In
     * either picker mode function0 is never called, and the folder path goes to function1 when it
     * is not null. For example, search mode on "INBOX/Work" calls function1("INBOX/Work"), and
     * with a null function1 nothing happens.
     */
    public static final void handleFolderClick(FolderUiModel folderUiModel, boolean z, boolean z2, Function1 function1, Function0 function0) {
        if (!z && !z2) {
            function0.invoke();
            return;
        }
        if (function1 != null) {
            function1.invoke(folderUiModel.getFolder());
        }
    }
}

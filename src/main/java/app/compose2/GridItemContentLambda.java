/*
 * Renders one grid cell for a position in the attachment list. An entry with the placeholder's
 * attachment index becomes AddAttachmentItem, an IMAGE entry becomes ImageAttachmentItem with
 * DrawableIds.imagePlaceholder, and any other type becomes FileAttachmentItem with an icon from
 * FileTypes.getIconRes. Each attachment tile is selected only when the shared state holds its
 * attachment index. It also gets a click listener that stores that index and a remove listener
 * that calls onIndexSelected and then clears the state.
 */
package app.compose2;

import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import filetype.FileTypes;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import mail.model2.AttachmentEntity;
import mail.model2.AttachmentType;

import androidx.compose.runtime.MutableState;

import app.resources.DrawableIds;

public final class GridItemContentLambda extends Lambda implements Function4 {
    public final List items;
    public final AttachmentEntity addPlaceholder;
    public final Modifier modifier;
    public final Function0 onAddClick;
    /**
     * Carries the remove callback that AttachmentSection passes through attachmentGridContent; it
     * receives the attachment index of the tapped selected tile.
     */
    public final Function1 onIndexSelected;
    /**
     * Shared selection: an Integer attachment index or null.
     */
    public final MutableState selectedIndex;

    public GridItemContentLambda(List items, AttachmentEntity addPlaceholder, Modifier modifier, Function0 onAddClick, Function1 onIndexSelected, MutableState selectedIndex) {
        super(4);
        this.items = items;
        this.addPlaceholder = addPlaceholder;
        this.modifier = modifier;
        this.onAddClick = onAddClick;
        this.onIndexSelected = onIndexSelected;
        this.selectedIndex = selectedIndex;
    }

    public final void renderGridItem(LazyGridItemScope lazyGridItemScope, int index, Composer composer, int changed) {
        int dirty;
        // Slots: the item scope in bits 1–3, the position in bits 4–6.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.R(lazyGridItemScope) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.c(index) ? 32 : 16;
        }
        // 147 (0x93) vs 146 (0x92): bit 0 clear, both slots at the lower code, and bit 7 set,
        // which only the caller's changed can supply.
        if ((dirty & 147) == 146 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(1229287273, dirty, -1, "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:498)");
        }
        // The position counts the placeholder too, which is always the last entry.
        AttachmentEntity attachmentEntity = (AttachmentEntity) this.items.get(index);
        composer.S(1965373126);
        // Checked before the type, so the placeholder's own type never matters.
        if (attachmentEntity.getAttachmentIndex() == this.addPlaceholder.getAttachmentIndex()) {
            composer.S(1965379976);
            ComposeMailAttachmentsKt.AddAttachmentItem(this.modifier, this.onAddClick, composer, 6);
            composer.M();
        } else {
            composer.S(1965630673);
            if (attachmentEntity.getType() == AttachmentType.IMAGE) {
                composer.S(1965695866);
                int attachmentIndex = attachmentEntity.getAttachmentIndex();
                int placeholderRes = DrawableIds.imagePlaceholder;
                String previewPath = attachmentEntity.getPreviewPath();
                String fileName = attachmentEntity.getFileName();
                // A null file name is shown as an empty string.
                if (fileName == null) {
                    fileName = "";
                }
                Integer currentSelection = ComposeMailAttachmentsKt.getSelectedIndexBoxed(this.selectedIndex);
                int itemIndex = attachmentEntity.getAttachmentIndex();
                // E.g. state 4 and attachment index 4 give true; a null state gives false for
                // every tile.
                boolean selected = currentSelection != null && currentSelection.intValue() == itemIndex;
                Function1 indexCallback = this.onIndexSelected;
                MutableState selectedState = this.selectedIndex;
                composer.S(63418121);
                // The remove listener is reused until the callback or the state object is flagged;
                // it holds no entry data.
                boolean removeChanged = composer.R(indexCallback) | composer.R(selectedState);
                Object removeValue = composer.A();
                if (removeChanged || removeValue == Composer.Companion.a()) {
                    removeValue = new SelectIndexListener(this.onIndexSelected, this.selectedIndex);
                    composer.q(removeValue);
                }
                Function1 onRemove = (Function1) removeValue;
                composer.M();
                MutableState clickState = this.selectedIndex;
                composer.S(63430978);
                // The click listener is also remade for a new entry, since it stores that entry's
                // index.
                boolean clickChanged = composer.R(clickState) | composer.C(attachmentEntity);
                Object clickValue = composer.A();
                if (clickChanged || clickValue == Composer.Companion.a()) {
                    clickValue = new ItemClickListener(attachmentEntity, this.selectedIndex);
                    composer.q(clickValue);
                }
                composer.M();
                // Flags 6 fill only the modifier slot, leaving ImageAttachmentItem to check the
                // rest; a null previewPath throws there from checkNotNullParameter.
                ComposeMailAttachmentsKt.ImageAttachmentItem(this.modifier, attachmentIndex, placeholderRes, previewPath, onRemove, selected, (Function0) clickValue, fileName, composer, 6);
                composer.M();
            } else {
                composer.S(1966544987);
                Modifier itemModifier = this.modifier;
                int attachmentIndex = attachmentEntity.getAttachmentIndex();
                String fileName = attachmentEntity.getFileName();
                if (fileName == null) {
                    fileName = "";
                }
                int iconRes = FileTypes.getIconRes(attachmentEntity.getType());
                Function1 indexCallback = this.onIndexSelected;
                MutableState selectedState = this.selectedIndex;
                composer.S(63447337);
                boolean removeChanged = composer.R(indexCallback) | composer.R(selectedState);
                Object removeValue = composer.A();
                if (removeChanged || removeValue == Composer.Companion.a()) {
                    removeValue = new FileSelectIndexListener(this.onIndexSelected, this.selectedIndex);
                    composer.q(removeValue);
                }
                Function1 onRemove = (Function1) removeValue;
                composer.M();
                // The selection is read after the remove listener here and before it in the image
                // branch; the value is the same.
                Integer currentSelection = ComposeMailAttachmentsKt.getSelectedIndexBoxed(this.selectedIndex);
                int itemIndex = attachmentEntity.getAttachmentIndex();
                boolean selected = currentSelection != null && currentSelection.intValue() == itemIndex;
                MutableState clickState = this.selectedIndex;
                composer.S(63456354);
                boolean clickChanged = composer.R(clickState) | composer.C(attachmentEntity);
                Object clickValue = composer.A();
                if (clickChanged || clickValue == Composer.Companion.a()) {
                    clickValue = new FileItemClickListener(attachmentEntity, this.selectedIndex);
                    composer.q(clickValue);
                }
                composer.M();
                ComposeMailAttachmentsKt.FileAttachmentItem(itemModifier, attachmentIndex, fileName, iconRes, onRemove, selected, (Function0) clickValue, composer, 6);
                composer.M();
            }
            composer.M();
        }
        composer.M();
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
    }

    @Override // kotlin.jvm.functions.Function4
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        // Function4 entry for the grid: unboxes the position and the flags.
        renderGridItem((LazyGridItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}

// Stand-in for the recipient chips library's DrawableRecipientChip
// (com.android.ex.chips.recipientchip), with the members the older screens call.
package com.android.ex.chips.recipientchip;

import com.android.ex.chips.RecipientEntry;

/**
 * A recipient shown as a chip in a recipient field.
 */
public interface DrawableRecipientChip {

    RecipientEntry getEntry();

    long getContactId();

    long getDataId();
}

/*
 * Looks up an item's position by numeric id or by uniqueSpicaId string.
 */
package de.meldalio.mail.emma.view;

public interface PositionByIdAccessible {
    int getPositionById(long id);
    int getPositionByUniqueSpicaId(String uniqueSpicaId);
}

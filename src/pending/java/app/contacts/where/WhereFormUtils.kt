/*
 * These helpers validate, rewrite and rebalance Where trees. A Where is either a leaf (a Q_2
 * field, a z0_2.b_2 operator and an A1_2 value) or a combination of two I1_2-wrapped sub-clauses
 * joined by a z0_2.a_2 operator. Each helper recurses into combinations and throws
 * InvalidWhereFormException on any other shape. toSupportedWhere and toSupportedWhereWithText
 * reject trees that name V_2.d, remap fields, and keep the result only if every leaf field is
 * allowed. filterWhere rebuilds combinations bottom-up and may replace one side with a clause over
 * transformed values.
 */
package app.contacts.where

import N8.A1_2
import N8.I1_2
import N8.K1_2
import N8.Q_2
import N8.V_2
import N8.a1_2
import N8.a_2
import N8.k_2
import N8.n_2
import N8.z0_2

import X8.y_2

import contacts.core.InvalidWhereFormException
import contacts.core.Where

/**
 * Returns true only if every leaf's field name is in fields. A leaf is recognised by its left side
 * alone, without checking its operator or value.
 */
internal fun containsAllFields(where: Where<*>, fields: Collection<String>): Boolean {
    val lhs = where.k()

    return when {
        lhs is Q_2 -> {
            fields.contains(lhs.a().a())
        }
        lhs is I1_2 && where.m() is z0_2.a_2 && where.r() is I1_2 -> {
            containsAllFields(lhs.a(), fields)
                    && containsAllFields((where.r() as I1_2).a(), fields)
        }
        else -> {
            throw InvalidWhereFormException(where)
        }
    }
}

/**
 * Returns true if any leaf names fieldName, using the same shape rules and exceptions as
 * containsAllFields.
 */
private fun hasField(where: Where<*>, fieldName: String): Boolean {
    val lhs = where.k()

    return when {
        lhs is Q_2 -> {
            lhs.a().a() == fieldName
        }
        lhs is I1_2 && where.m() is z0_2.a_2 && where.r() is I1_2 -> {
            hasField(lhs.a(), fieldName)
                    || hasField((where.r() as I1_2).a(), fieldName)
        }
        else -> {
            throw InvalidWhereFormException(where)
        }
    }
}

/**
 * Apply substitutions to create a new where clause. Does not mutate the receiver.
 */
internal fun Where<*>.copyWithSubstitutions(
    substituteField: (Q_2) -> Q_2 = { it },
    substituteValue: (A1_2) -> A1_2 = { it }
): Where<*> {

    val lhs = k()
    val operator = m()
    val rhs = r()

    return when {
        lhs is Q_2 && operator is z0_2.b_2 && rhs is A1_2 -> {
            // Both substitution functions default to identity, so calling with no arguments builds
            // a new tree with the same content; n() and u() are carried over unchanged.
            Where(
                substituteField(lhs),
                operator,
                substituteValue(rhs),
                n(),
                u(),
            )
        }
        lhs is I1_2 && operator is z0_2.a_2 && rhs is I1_2 -> {
            Where(
                I1_2(lhs.a().copyWithSubstitutions(substituteField, substituteValue)),
                operator,
                I1_2(rhs.a().copyWithSubstitutions(substituteField, substituteValue)),
                n(),
                u(),
            )
        }
        else -> {
            throw InvalidWhereFormException(this)
        }
    }
}

/**
 * Works post-order: both children are rebuilt first, then function receives the rebuilt sides with
 * the original operator, n() and u(). Leaves are never passed to function.
 */
internal fun rebuildWithSubstitutions(
    where: Where<*>,
    function: (lhs: Where<*>, operator: z0_2.a_2, rhs: Where<*>, text: String?, flag: Boolean) -> Where<*>
): Where<*> {
    val lhs = where.k()
    val operator = where.m()
    val rhs = where.r()

    return when {
        lhs is Q_2 && operator is z0_2.b_2 && rhs is A1_2 -> {
            // Leaves - Return as-is, this is what we want
            where
        }
        lhs is I1_2 && operator is z0_2.a_2 && rhs is I1_2 -> {
            val newLhs = rebuildWithSubstitutions(lhs.a(), function)
            val newRhs = rebuildWithSubstitutions(rhs.a(), function)

            return function(newLhs, operator, newRhs, where.n(), where.u())
        }
        else -> {
            throw InvalidWhereFormException(where)
        }
    }
}

private fun transformUnlessCancelled(
    where: Where<*>,
    defaultFieldKey: a_2,
    isCancelled: () -> Boolean,
    transform: (Where<*>) -> Set<*>
): Where<*> {
    // Cancellation is checked once, before the rebuild starts.
    return if (isCancelled()) {
        where
    } else {
        rebuildWithSubstitutions(where) { lhs, operator, rhs, text, flags ->
            if (operator == z0_2.a_2.a_3.b && lhs.l().isNotEmpty() && rhs.l().isNotEmpty()) {
                if (lhs.l() != rhs.l()) {

                    // The left side is expanded if it tests `defaultFieldKey` for equality, or if it holds fewer
                    // values and the right side does not test it for equality. Otherwise the right side is expanded.
                    val rebuildSmallerSide = lhs.l().size < rhs.l().size
                    val containsLogicalEquality = isEqualityOn(defaultFieldKey, lhs)
                    val rhsContainsLogicalEquality = isEqualityOn(defaultFieldKey, rhs)

                    // Example: if lhs.l() has 2 entries, rhs.l() has 5, and neither side tests
                    // equality on defaultFieldKey, re is true and the left side is replaced. If
                    // only rhs tests equality, re is false and the right side is replaced even
                    // though it is larger.
                    val re = (containsLogicalEquality || (!rhsContainsLogicalEquality && rebuildSmallerSide))
                    Where(
                        I1_2(if (re) K1_2.h(defaultFieldKey, transform(lhs)) else lhs),
                        operator,
                        I1_2(if (!re) K1_2.h(defaultFieldKey, transform(rhs)) else rhs),
                        text,
                        flags
                    )
                } else {
                    // Sides with equal value lists are kept as they are.
                    Where(I1_2(lhs), operator, I1_2(rhs), text, flags)
                }
            } else {
                Where(I1_2(lhs), operator, I1_2(rhs), text, flags)
            }
        }
    }
}

/**
 * Returns true if any leaf compares field using operator z0_2.b_2.b_3.b.
 */
private fun isEqualityOn(field: a_2, where: Where<*>): Boolean {
    val lhs = where.k()
    val operator = where.m()
    val rhs = where.r()

    return when {
        lhs is Q_2 && operator is z0_2.b_2 && rhs is A1_2 -> {
            lhs.a() == field && operator == z0_2.b_2.b_3.b
        }
        lhs is I1_2 && operator is z0_2.a_2 && rhs is I1_2 -> {
            isEqualityOn(field, lhs.a()) || isEqualityOn(field, rhs.a())
        }
        else -> {
            throw InvalidWhereFormException(where)
        }
    }
}

/**
 * Rebuilds [where], replacing one side of each combined clause whose sides hold different non-empty value lists
 * with a clause over the values resolved for that side. Returns [where] unchanged if [cancel] returns true.
 */
internal fun k_2.filterWhere(where: Where<*>, cancel: () -> Boolean): Where<*> {
    // Each replaced side becomes K1_2.h over V_2.c.a and the set that y_2.b returns for that side,
    // with this receiver and cancel passed through.
    return transformUnlessCancelled(where, V_2.c.a, cancel) {
        y_2.b(this, it, cancel)
    }
}

internal fun Where<*>.toSupportedWhere(): Where<*>? {
    // A malformed tree throws here instead of returning null.
    return if (!hasField(this, V_2.d.a())) {
        val newWhere = copyWithSubstitutions(substituteField = ::mapToDefaultKey)

        // After V_2.c.a is mapped to n_2.b, every leaf field must appear among the names derived
        // from n_2.a; otherwise the result is null.
        if (containsAllFields(newWhere, n_2.a.a().map { it.a() })) {
            newWhere
        } else {
            null
        }
    } else {
        null
    }
}

/**
 * Only V_2.c.a is remapped; every other field passes through unchanged.
 */
private fun mapToDefaultKey(fieldHolder: Q_2): Q_2 {
    return when (fieldHolder.a()) {
        V_2.c.a -> Q_2(n_2.b)
        else -> fieldHolder
    }
}

internal fun Where<*>.toSupportedWhereWithText(): Where<*>? {
    return if (!hasField(this, V_2.d.a())) {
        val newWhere = copyWithSubstitutions(substituteField = ::mapToAlternateField)

        // The allowed names come from the entries of a1_2.a plus a1_2.i.a() and a1_2.i.d();
        // collecting them into a set removes duplicates.
        val supportedFieldsNames =
            a1_2.a.a()
                .asSequence()
                .plus(listOf(a1_2.i.a(), a1_2.i.d()))
                .map { it.a() }
                .toSet()

        if (containsAllFields(newWhere, supportedFieldsNames)) {
            newWhere
        } else {
            null
        }
    } else {
        null
    }
}

/**
 * Two fields are remapped, V_2.s.a to a1_2.b and V_2.c.a to a1_2.c, so both must then pass the
 * allowed-name check in toSupportedWhereWithText.
 */
private fun mapToAlternateField(fieldHolder: Q_2): Q_2 {
    return when (fieldHolder.a()) {
        V_2.s.a -> Q_2(a1_2.b)
        V_2.c.a -> Q_2(a1_2.c)
        else -> fieldHolder
    }
}

/*
 * Wraps a list of recipient addresses as a read-only Collection, forwarding membership, emptiness
 * and iteration queries to that list.
 */
package de.meldalio.mail.localstorage.room.model

/**
 * size is a stored constructor value that defaults to the list's length and is not recomputed, so
 * it reports whatever value was passed in.
 */
data class RecipientAddressList(val recipientAddresses: List<RecipientAddress>,
                                override val size: Int = recipientAddresses.size) : Collection<RecipientAddress> {

    override fun contains(element: RecipientAddress): Boolean {
       return recipientAddresses.contains(element)
    }

    override fun containsAll(elements: Collection<RecipientAddress>): Boolean {
       return recipientAddresses.containsAll(elements);
    }

    override fun isEmpty(): Boolean {
    return recipientAddresses.isEmpty();
    }

    override fun iterator(): Iterator<RecipientAddress> {
       return recipientAddresses.iterator();
    }

    companion object {
        /**
         * Uses an empty list with size 0, so the result equals any other empty instance built with
         * the default size.
         */
        fun empty() : RecipientAddressList {
            return RecipientAddressList(listOf(), 0)
        }
    }


}

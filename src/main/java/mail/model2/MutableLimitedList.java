package mail.model2;

import java.util.List;

/**
 * Mutable form of LimitedList; it declares no members of its own.
 */
public interface MutableLimitedList extends List, LimitedList, Dc.a_2, Dc.d_2 {
}

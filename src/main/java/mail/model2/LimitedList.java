package mail.model2;

import java.util.List;

public interface LimitedList<E> extends List<E>, Dc.a_2 {
    /**
     * This interface exposes the limit read-only and declares no setter.
     */
    int getLimit();
}

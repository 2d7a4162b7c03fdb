/*
 * Orders objects by Status ascending, UNKNOWN then UNSUPPORTED then SUPPORTED, so a reversed sort
 * puts the best first.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

import java.util.Comparator;

public class WithStatusComparator implements Comparator<WithStatus> {
    @Override
    public int compare(WithStatus lhs, WithStatus rhs) {
        final Status lhsStatus = lhs.getStatus();
        final Status rhsStatus = rhs.getStatus();
        if (lhsStatus == rhsStatus) {
            return 0;
        } else if (lhsStatus == Status.SUPPORTED) {
            return 1;
        } else if (lhsStatus == Status.UNSUPPORTED && rhsStatus == Status.UNKNOWN) {
            return 1;
        } else if (lhsStatus == Status.UNSUPPORTED && rhsStatus == Status.SUPPORTED) {
            return -1;
        } else if (lhsStatus == Status.UNKNOWN) {
            return -1;
        }
        // Reached only when the left status is null, or when it is UNSUPPORTED and the right
        // status is null.
        throw new IllegalArgumentException(String.format("Found incompatible statuses [lhs=%s, rhs=%s]", lhs, rhs));
    }
}

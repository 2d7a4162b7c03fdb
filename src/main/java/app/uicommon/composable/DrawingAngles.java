/*
 * Immutable pair of float angles with value semantics: equality compares start and end with
 * Float.compare, so NaN equals NaN while 0.0f and -0.0f differ.
 */
package app.uicommon.composable;

public final class DrawingAngles {

    public final float start;
    public final float end;

    public DrawingAngles(float start, float end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DrawingAngles)) {
            return false;
        }
        DrawingAngles other = (DrawingAngles) o;
        if (Float.compare(start, other.start) != 0) {
            return false;
        }
        return Float.compare(end, other.end) == 0;
    }

    @Override
    public int hashCode() {
        // Weights start by 31 so swapped angles usually hash differently; agrees with equals,
        // since Float.hashCode and Float.compare treat NaN and signed zeros alike.
        return Float.hashCode(start) * 31 + Float.hashCode(end);
    }

    @Override
    public String toString() {
        return "DrawingAngles(start=" + start + ", end=" + end + ")";
    }
}

/*
 * Turns a kotlinx.serialization pass into a flat sequence of boxed leaf values handed to one
 * abstract sink, encodeValue. A serializer enters through encodeSerializableValue, which calls the
 * strategy's serialize with this encoder, and the strategy calls back into the encodeX methods.
 * Structures and collections return this same object, so each element write goes through
 * shouldEncodeElement, then the plain encodeX method, then encodeValue. No nesting or position
 * state is kept here, so the subclass sees only the order of encodeValue calls.
 */
package serial.encode;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.SerializationStrategy;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Routes every primitive, string and enum through encodeValue as a boxed object. Subclasses supply
 * encodeValue, shouldEncodeElement and serializersModule.
 */
public abstract class AbstractEncoder implements Encoder, CompositeEncoder {
    /**
     * Receives every leaf: Boolean, Byte, Short, Integer, Long, Float, Double, Character, String,
     * or an Integer ordinal from encodeEnum, so an enum value and an encodeInt call arrive in the
     * same form and cannot be told apart here.
     */
    public abstract void encodeValue(Object value);

    /**
     * Called before each element write with the element's descriptor and index; returning false
     * skips it entirely, including a nested serializable value, whose serializer then never runs.
     */
    public abstract boolean shouldEncodeElement(SerialDescriptor descriptor, int index);

    /**
     * Not final, unlike the element writers, so a subclass may override it; by default it calls
     * serializer.serialize(this, value), which re-enters this encoder and may recurse for nested
     * values.
     */
    public void encodeSerializableValue(SerializationStrategy serializer, Object value) {
        Encoder.Defaults.encodeSerializableValueDefault(this, serializer, value);
    }

    @Override
    public void encodeBoolean(boolean value) {
        encodeValue(Boolean.valueOf(value));
    }

    @Override
    public final void encodeBooleanElement(SerialDescriptor descriptor, int index, boolean value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        // All primitive and string element writes are final and use this gate. When
        // shouldEncodeElement returns false, the value is dropped without any error.
        if (shouldEncodeElement(descriptor, index)) {
            // The element form calls the overridable encodeBoolean rather than encodeValue
            // directly, so a subclass that overrides encodeBoolean also changes what element
            // writes produce; the same holds for every other primitive and string pair.
            encodeBoolean(value);
        }
    }

    @Override
    public void encodeLong(long value) {
        encodeValue(Long.valueOf(value));
    }

    @Override
    public final void encodeLongElement(SerialDescriptor descriptor, int index, long value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeLong(value);
        }
    }

    @Override
    public void encodeByte(byte value) {
        encodeValue(Byte.valueOf(value));
    }

    @Override
    public final void encodeByteElement(SerialDescriptor descriptor, int index, byte value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeByte(value);
        }
    }

    @Override
    public void encodeShort(short value) {
        encodeValue(Short.valueOf(value));
    }

    @Override
    public final void encodeShortElement(SerialDescriptor descriptor, int index, short value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeShort(value);
        }
    }

    @Override
    public void encodeInt(int value) {
        encodeValue(Integer.valueOf(value));
    }

    @Override
    public final void encodeIntElement(SerialDescriptor descriptor, int index, int value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeInt(value);
        }
    }

    @Override
    public void encodeFloat(float value) {
        encodeValue(Float.valueOf(value));
    }

    @Override
    public final void encodeFloatElement(SerialDescriptor descriptor, int index, float value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeFloat(value);
        }
    }

    @Override
    public void encodeDouble(double value) {
        encodeValue(Double.valueOf(value));
    }

    @Override
    public final void encodeDoubleElement(SerialDescriptor descriptor, int index, double value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeDouble(value);
        }
    }

    @Override
    public void encodeChar(char value) {
        encodeValue(Character.valueOf(value));
    }

    @Override
    public final void encodeCharElement(SerialDescriptor descriptor, int index, char value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeChar(value);
        }
    }

    @Override
    public void encodeString(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        encodeValue(value);
    }

    @Override
    public final void encodeStringElement(SerialDescriptor descriptor, int index, String value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        // The null check runs before the gate, so a null string throws even for an element that
        // shouldEncodeElement would have skipped.
        Intrinsics.checkNotNullParameter(value, "value");
        if (shouldEncodeElement(descriptor, index)) {
            encodeString(value);
        }
    }

    @Override
    public void encodeEnum(SerialDescriptor enumDescriptor, int ordinal) {
        // The descriptor is only checked for null; nothing about the enum besides the ordinal
        // reaches encodeValue.
        Intrinsics.checkNotNullParameter(enumDescriptor, "enumDescriptor");
        // Enums are written as their ordinal boxed as an Integer, so reordering the enum constants
        // changes the encoded value.
        encodeValue(Integer.valueOf(ordinal));
    }

    /**
     * Unlike the primitive element writers this one is not final, so a subclass can change how
     * nested serializable elements are gated or written.
     */
    @Override
    public void encodeSerializableElement(SerialDescriptor descriptor, int index, SerializationStrategy serializer, Object value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        if (shouldEncodeElement(descriptor, index)) {
            // value is not null-checked here, so a null goes straight to the serializer.
            encodeSerializableValue(serializer, value);
        }
    }

    @Override
    public CompositeEncoder beginCollection(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        // Collections and structures reuse this same encoder. Nested values reach the same
        // encodeValue, and no state is kept per level.
        return this;
    }

    @Override
    public CompositeEncoder beginStructure(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        return this;
    }

    /**
     * The default calls beginStructure on this encoder, so a subclass override of beginStructure
     * also changes what beginElement returns.
     */
    @Override
    public CompositeEncoder beginElement(SerialDescriptor descriptor, int index) {
        // The index is ignored. This behaves the same as beginStructure(descriptor).
        return Encoder.Defaults.beginElementDefault(this, descriptor, index);
    }

    @Override
    public void endStructure(SerialDescriptor descriptor) {
        // There is nothing to close, since beginStructure opened no new state.
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
    }
}

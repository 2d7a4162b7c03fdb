/*
 * Interface for writing a single value: encode methods for primitives, strings and enums, begin
 * methods returning a CompositeEncoder for nested elements, and serializersModule. Defaults holds
 * static bodies that implementations can delegate to.
 */
package serial.encode;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.SerializationStrategy;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.modules.SerializersModule;

public interface Encoder {
    CompositeEncoder beginCollection(SerialDescriptor descriptor);

    CompositeEncoder beginElement(SerialDescriptor descriptor, int index);

    CompositeEncoder beginStructure(SerialDescriptor descriptor);

    void encodeBoolean(boolean value);

    void encodeByte(byte value);

    void encodeChar(char value);

    void encodeDouble(double value);

    /**
     * The enum is written as its entry's index within enumDescriptor.
     */
    void encodeEnum(SerialDescriptor enumDescriptor, int index);

    void encodeFloat(float value);

    void encodeInt(int value);

    void encodeLong(long value);

    void encodeShort(short value);

    void encodeString(String value);

    SerializersModule serializersModule();

    abstract class Defaults {
        /**
         * Hands encoder to the strategy, which writes value through it; only the serializer is
         * null-checked.
         */
        public static void encodeSerializableValueDefault(Encoder encoder, SerializationStrategy serializationStrategy, Object value) {
            Intrinsics.checkNotNullParameter(serializationStrategy, "serializer");
            serializationStrategy.serialize(encoder, value);
        }

        public static CompositeEncoder beginElementDefault(Encoder encoder, SerialDescriptor descriptor, int index) {
            Intrinsics.checkNotNullParameter(descriptor, "descriptor");
            // index is ignored: an element is begun exactly as a whole structure would be.
            return encoder.beginStructure(descriptor);
        }
    }
}

/*
 * Reads a ProtoInput header from a stream and, when hasSchema() holds, a message after it,
 * returning the pair (message or null, header). The stream is closed on both the normal and the
 * failing path.
 */
package proto.parse;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

import md.m_2;

import td.f_2;

public abstract class ProtoParser {
    public static final Pair parseFrom(InputStream inputStream) {
        Intrinsics.checkNotNullParameter(inputStream, "<this>");
        InputStream stream = inputStream;
        Pair result;
        try {
            ProtoInput input = ProtoInput.parser.parse(stream);
            m_2 protoMessage = null;
            // The message body follows only when the header says it can be read.
            if (input.hasSchema()) {
                // A new registry per call, filled with every ProtoExtensions descriptor, is passed
                // with the same stream to m_2.V.
                f_2 registry = f_2.d();
                ProtoExtensions.registerAllExtensions(registry);
                protoMessage = m_2.V(inputStream, registry);
            }
            result = TuplesKt.to(protoMessage, input);
        } catch (Throwable error) {
            // closeFinally closes the stream and, if closing fails too, adds that failure to error
            // as suppressed before it is rethrown.
            try {
                throw error;
            } catch (Throwable rethrown) {
                CloseableKt.closeFinally(stream, error);
                throw rethrown;
            }
        }
        CloseableKt.closeFinally(stream, null);
        return result;
    }
}

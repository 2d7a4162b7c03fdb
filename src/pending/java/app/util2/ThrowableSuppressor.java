/*
 * Keeps a reflective lookup of Throwable's suppression methods in a nested holder, plus a helper
 * that calls addSuppressed only when that lookup found it and otherwise does nothing. The holder's
 * static block runs on first access to SuppressionMethods, so the search happens once per class
 * loader and the Method objects are then reused.
 */
package app.util2;

import Cc.s_2;

import java.lang.reflect.Method;

import pc.r_2;

// Throwable.addSuppressed 호출과 기본 난수 생성기를 제공하는 기반 클래스
public abstract class ThrowableSuppressor {
    public static final class SuppressionMethods {
        public static final SuppressionMethods INSTANCE = new SuppressionMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;
        static {
            // Throwable 의 addSuppressed(Throwable) 와 getSuppressed 를 리플렉션으로 찾는다. 없으면 null.
            Method method;
            Method[] arrayOfMethods = Throwable.class.getMethods();
            s_2.d(arrayOfMethods);
            int index = 0;
            int length = arrayOfMethods.length;
            // The loop leaves method null only when it runs off the end; a break keeps the
            // matching candidate in method.
            while(true) {
                if (index >= length) {
                    method = null;
                    break;
                }
                method = arrayOfMethods[index];
                if (s_2.c(method.getName(), "addSuppressed")) {
                    Class<?>[] arrayOfClass = method.getParameterTypes();
                    s_2.f(arrayOfClass, "getParameterTypes(...)");
                    if (s_2.c(r_2.D0(arrayOfClass), Throwable.class)) {
                        break;
                    }
                }
                index++;
            }
            addSuppressedMethod = method;

            Method method2 = null;
            // getSuppressed is matched by name alone, taking the first such public method; its
            // parameter types are not checked.
            for (Method candidate : arrayOfMethods) {
                if (s_2.c(candidate.getName(), "getSuppressed")) {
                    method2 = candidate;
                    break;
                }
            }
            getSuppressedMethod = method2;
        }
    }

    public void addSuppressedException(Throwable cause, Throwable exception) {
        // addSuppressed 가 있을 때만 리플렉션으로 호출한다.
        try {
            s_2.g(cause, "cause");
            s_2.g(exception, "exception");
            Method addSuppressed = SuppressionMethods.addSuppressedMethod;
            if (addSuppressed != null) {
                // Method.invoke wraps an exception thrown by addSuppressed in
                // InvocationTargetException, and that wrapper is what the catch below rethrows.
                addSuppressed.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw only satisfies the compiler's flow analysis.
            throw sneakyThrow(thrown);
        }
    }

    public Gc.c_2 createRandom() {
        return new Gc.b_2();
    }

    // checked 예외를 선언 없이 그대로 다시 던진다.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

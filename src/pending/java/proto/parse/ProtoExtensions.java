/*
 * Builds twelve static extension descriptors once, in the static initializer, and
 * registerAllExtensions adds each of them to a registry the caller supplies. Each descriptor comes
 * from h_2.m or h_2.n, given instances from static calls on the md types, a null, a number, a type
 * tag from v_2.b_2 and a value class. As the fields are final statics, all are set before
 * registerAllExtensions runs, because calling it first initializes the class. ProtoParser builds a
 * new registry and calls registerAllExtensions before reading a message.
 */
package proto.parse;

import md.b_2;
import md.c_2;
import md.d_2;
import md.g_2;
import md.i_2;
import md.l_2;
import md.n_2;
import md.q_2;
import md.s_2;
import md.u_2;

import td.f_2;
import td.h_2;
import td.v_2;

public abstract class ProtoExtensions {
    public static final h_2.f_2 extensionInt;
    public static final h_2.f_2 messageFileOptions;
    public static final h_2.f_2 messageClassOptions;
    public static final h_2.f_2 messageFunctionOptions;
    public static final h_2.f_2 messagePropertyOptions;
    public static final h_2.f_2 messageSetterOptions;
    public static final h_2.f_2 messageGetterOptions;
    public static final h_2.f_2 messageTypeOptions;
    public static final h_2.f_2 messageConstructorOptions;
    public static final h_2.f_2 messageTypeAliasOptions;
    public static final h_2.f_2 messageValueParamOptions;
    public static final h_2.f_2 messageEnumEntryOptions;

    static {
        // Eight descriptors use number 150 with MESSAGE and b_2.class, each with a different
        // first-argument type, so no number repeats for any one first-argument type.
        c_2 fileOptions = c_2.x0();
        b_2 fileMessage = b_2.y();
        messageFileOptions = h_2.m(
                fileOptions, fileMessage, null, 150, v_2.b_2.MESSAGE, false, b_2.class);

        d_2 classOptions = d_2.G();
        b_2 classMessage = b_2.y();
        messageClassOptions = h_2.m(classOptions, classMessage, null, 150, v_2.b_2.MESSAGE,
                false, b_2.class);

        i_2 functionOptions = i_2.Z();
        b_2 functionMessage = b_2.y();
        messageFunctionOptions = h_2.m(
                functionOptions, functionMessage, null, 150, v_2.b_2.MESSAGE, false, b_2.class);

        n_2 propertyOptions = n_2.X();
        b_2 propertyMessage = b_2.y();
        messagePropertyOptions = h_2.m(propertyOptions, propertyMessage, null, 150,
                v_2.b_2.MESSAGE, false, b_2.class);

        // The four n_2.X() descriptors use 150, 152, 153 and 151 (messageTypeOptions), so no
        // number repeats for n_2; a new one needs an unused number.
        n_2 setterPropertyOptions = n_2.X();
        b_2 setterMessage = b_2.y();
        messageSetterOptions = h_2.m(
                setterPropertyOptions, setterMessage, null, 152, v_2.b_2.MESSAGE, false, b_2.class);

        n_2 getterPropertyOptions = n_2.X();
        b_2 getterMessage = b_2.y();
        messageGetterOptions = h_2.m(getterPropertyOptions, getterMessage, null, 153,
                v_2.b_2.MESSAGE, false, b_2.class);

        n_2 defaultPropertyOptions = n_2.X();
        b_2.b_3.c_2 defaultMapEntryOptions = b_2.b_3.c_2.K();
        b_2.b_3.c_2 mapEntryMessage = b_2.b_3.c_2.K();
        // Unlike the others this uses h_2.n, with b_2.b_3.c_2 instances in place of b_2 and no
        // boolean argument.
        messageTypeOptions = h_2.n(defaultPropertyOptions, defaultMapEntryOptions, mapEntryMessage, null, 151, v_2.b_2.MESSAGE, b_2.b_3.c_2.class);

        g_2 constructorOptions = g_2.C();
        b_2 constructorMessage = b_2.y();
        messageConstructorOptions = h_2.m(constructorOptions, constructorMessage, null, 150, v_2.b_2.MESSAGE, false, b_2.class);

        u_2 typeAliasOptions = u_2.H();
        b_2 typeAliasMessage = b_2.y();
        messageTypeAliasOptions = h_2.m(typeAliasOptions, typeAliasMessage, null, 150, v_2.b_2.MESSAGE, false, b_2.class);

        q_2 valueParamOptions = q_2.W();
        b_2 valueParamMessage = b_2.y();
        messageValueParamOptions = h_2.m(valueParamOptions, valueParamMessage, null, 150, v_2.b_2.MESSAGE, false, b_2.class);

        s_2 enumEntryOptions = s_2.J();
        b_2 enumEntryMessage = b_2.y();
        messageEnumEntryOptions = h_2.m(enumEntryOptions, enumEntryMessage, null, 150, v_2.b_2.MESSAGE, false, b_2.class);

        // The one non-message descriptor: INT32 with default 0 and Integer.class; it is built last
        // but registered first.
        h_2.f_2 extensionOptionsInfo = h_2.n(l_2.J(), 0, null, null, 151, v_2.b_2.INT32, Integer.class);
        extensionInt = extensionOptionsInfo;
    }

    /**
     * Adds all twelve descriptors; registry must be non-null, since a is called on it directly.
     */
    public static void registerAllExtensions(f_2 registry) {
        registry.a(extensionInt);
        registry.a(messageFileOptions);
        registry.a(messageClassOptions);
        registry.a(messageFunctionOptions);
        registry.a(messagePropertyOptions);
        registry.a(messageSetterOptions);
        registry.a(messageGetterOptions);
        registry.a(messageTypeOptions);
        registry.a(messageConstructorOptions);
        registry.a(messageTypeAliasOptions);
        registry.a(messageValueParamOptions);
        registry.a(messageEnumEntryOptions);
    }
}

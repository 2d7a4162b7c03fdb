/*
 * Function adapter that casts its argument to Annotations, passes it to MailStatus.convert and
 * returns the result. One shared instance is exposed as instance.
 */
package app.annotations;

import kotlin.jvm.functions.Function1;

public class AnnotationsToString implements Function1 {
	public static final AnnotationsToString instance = new AnnotationsToString();

	@Override
	public Object invoke(Object p) {
		return MailStatus.convert((Annotations) p);
	}
}

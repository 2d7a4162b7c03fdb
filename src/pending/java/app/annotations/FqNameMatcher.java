/*
 * Function adapter that fixes a qualified name and returns MailStatus.lookup for that name and
 * each argument, which it casts to Annotations.
 */
package app.annotations;

import app.names.QualifiedName;

import kotlin.jvm.functions.Function1;

public class FqNameMatcher implements Function1 {
	public final QualifiedName fqName;

	public FqNameMatcher(QualifiedName fqName) {
		this.fqName = fqName;
	}

	@Override
	public Object invoke(Object p) {
		return MailStatus.lookup(fqName, (Annotations) p);
	}
}

/*
 * Function adapter bound to a LoadContext. It casts each argument to Element and returns what
 * MailListState.resolve gives for the context and that element. Any other argument type throws
 * ClassCastException.
 */
package app.annotations;

import app.expr.Element;

import builtins.loader.LoadContext;

import kotlin.jvm.functions.Function1;

public class ContextMapper implements Function1 {
	public final LoadContext context;

	public ContextMapper(LoadContext context) {
		this.context = context;
	}

	@Override
	public Object invoke(Object p) {
		return MailListState.resolve(context, (Element) p);
	}
}

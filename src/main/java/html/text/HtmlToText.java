/*
 * Flattens a jsoup element into plain text by walking its nodes depth first with a visitor. head
 * writes each text node's text and puts a newline before headings and table rows, a bullet before
 * list items and an indent before definition terms. tail ends lines after br, dd, dt, p and
 * headings. Every write goes through append, which drops redundant single spaces, and a null
 * element yields an empty string.
 */
package html.text;

import kotlin.jvm.internal.Intrinsics;

import org.jsoup.internal.StringUtil;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

public final class HtmlToText {

    /**
     * Serves one conversion; its buffer is never cleared, so each element needs a fresh instance.
     */
    public static final class TextBuilder implements NodeVisitor {
        public final StringBuilder buffer = new StringBuilder();

        @Override
        public void head(Node node, int depth) {
            Intrinsics.checkNotNullParameter(node, "node");
            String tagName = node.nodeName();
            if (node instanceof TextNode) {
                String text = ((TextNode) node).text();
                Intrinsics.checkNotNullExpressionValue(text, "text(...)");
                append(text);
            } else if (Intrinsics.areEqual(tagName, "li")) {
                append("\n * ");
            } else if (Intrinsics.areEqual(tagName, "dt")) {
                append("  ");
            } else if (StringUtil.in(tagName, "h1", "h2", "h3", "h4", "h5", "tr")) {
                append("\n");
            }
        }

        @Override
        public void tail(Node node, int depth) {
            Intrinsics.checkNotNullParameter(node, "node");
            if (StringUtil.in(node.nodeName(), "br", "dd", "dt", "p", "h1", "h2", "h3", "h4", "h5")) {
                append("\n");
            }
        }

        // A single space is dropped at the start and after a space or a newline.
        public final void append(String text) {
            // Only the exact one-space string is filtered, so " b" is kept whole; with buffer
            // "a\n", append(" ") adds nothing.
            if (Intrinsics.areEqual(text, " ")) {
                if (this.buffer.length() == 0) {
                    return;
                }
                StringBuilder sb = this.buffer;
                if (StringUtil.in(sb.substring(sb.length() - 1), " ", "\n")) {
                    return;
                }
            }
            this.buffer.append(text);
        }

        public String toString() {
            String sb = this.buffer.toString();
            Intrinsics.checkNotNullExpressionValue(sb, "toString(...)");
            return sb;
        }
    }

    public final String toText(Element element) {
        TextBuilder textBuilder = new TextBuilder();
        if (element != null) {
            NodeTraversor.traverse(textBuilder, element);
        }
        return textBuilder.toString();
    }
}

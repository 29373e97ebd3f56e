/*
 * Renders a Comment as request text: an action line, then a Text line whose value has each
 * continuation line indented by a tab so that multi-line text stays inside one field.
 */
package org.cyviro.rt.ticket;

import org.cyviro.rt.Constants;
import org.cyviro.rt.FieldFormatter;

public class CommentBuilder {
    private CommentFormatter formatter = new CommentFormatter();

    public StringBuilder build(Comment comment) {
        StringBuilder builder = new StringBuilder();
        builder.append("Action: comment");
        builder.append(Constants.NL);
        builder.append("Text: ").append(formatter.toRT(comment.getContent()));
        builder.append(Constants.NL);
        return builder;
    }

    private static class CommentFormatter implements FieldFormatter<String> {
        public String toRT(String value) {
            // Existing tab indents are stripped before the tabs are added, so indented text does
            // not get a second tab: "a\n\tb\nc" becomes "a\n\tb\n\tc".
            return value.replace("\n\t", "\n").replace("\n", "\n\t");
        }

        public String toBean(String value) {
            return value;
        }
    }
}

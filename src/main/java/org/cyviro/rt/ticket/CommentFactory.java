/*
 * Wraps a raw content string in a new Comment, with no processing.
 */
package org.cyviro.rt.ticket;

public class CommentFactory {
    public Comment create(String content) {
        return new Comment(content);
    }
}

package org.cyviro.rt.ticket;

/**
 * A ticket comment; CommentBuilder sends its content, loadComments reads it back.
 */
public class Comment {
    /**
     * May hold several lines; CommentBuilder indents each continuation line once when sending.
     */
    private String content;

    public Comment(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Shared settings for the RT client: REST path prefix, user-agent, reply timeout and newline.
 */
package org.cyviro.rt;

public interface Constants {
    public static final String REST_PREFIX = "/REST/1.0/";
    public static final String USER_AGENT = "JAVA RT/1.0";
    public static final int REPLY_TIMEOUT_MS = 90000;
    public static final char NL = '\n';
}

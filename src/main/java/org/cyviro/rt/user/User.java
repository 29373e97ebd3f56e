/*
 * Minimal user view that exposes only an email address.
 */
package org.cyviro.rt.user;

public interface User {
    String getEmail();
}

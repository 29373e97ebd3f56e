/*
 * Looks users up by their email address.
 */
package org.cyviro.rt.user;

public interface UserStore {
    User findByEmail(String email);
}

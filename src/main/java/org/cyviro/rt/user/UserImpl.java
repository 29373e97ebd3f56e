/*
 * Holds a user's email address, set only by the package-private constructor.
 */
package org.cyviro.rt.user;

class UserImpl implements User {
    private String email;

    UserImpl(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}

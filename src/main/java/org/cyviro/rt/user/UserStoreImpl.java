/*
 * Caches users by email under a lock. The first lookup of an email creates a UserImpl, and every
 * later lookup returns that same instance.
 */
package org.cyviro.rt.user;

import java.util.HashMap;
import java.util.Map;

public class UserStoreImpl implements UserStore {
    private Map<String, User> users = new HashMap<String, User>();

    public synchronized User findByEmail(String email) {
        if (users.containsKey(email)) {
            return users.get(email);
        }
        UserImpl user = new UserImpl(email);
        users.put(email, user);
        return user;
    }
}

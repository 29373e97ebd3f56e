/*
 * Adds the no-argument customFields() call to the generic proxy handler. The call returns the one
 * CustomFieldsHandler built over this handler's data map, so custom fields share storage with the
 * ticket's other properties.
 */
package org.cyviro.rt.ticket;

import java.lang.reflect.Method;

import org.cyviro.rt.GenericInvocationHandler;

class TicketInvocationHandler extends GenericInvocationHandler {
    protected CustomFieldsHandler customFieldsHandler = new CustomFieldsHandler(data);
    protected Object handleMethod(Method method, Object[] args) {
        // A proxy passes null args for a method that takes no arguments.
        if (method.getName().equals("customFields") &&  args == null) {
            return handleCustomFields();
        }
        return null;
    }

    private CustomFieldsHandler handleCustomFields() {
        return customFieldsHandler;
    }
}

/*
 * Supplies the proxy handler for history beans; its handleMethod hook answers every call with
 * null.
 */
package org.cyviro.rt.ticket.history;

import java.lang.reflect.Method;

import org.cyviro.rt.GenericInvocationHandler;

public class TicketHistoryInvocationHandler extends GenericInvocationHandler {
    protected Object handleMethod(Method m, Object[] args) {
        return null;
    }
}

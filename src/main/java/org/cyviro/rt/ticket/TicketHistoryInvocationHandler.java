/*
 * Invocation handler behind each TicketHistory proxy; its handleMethod override returns null for
 * every method it receives.
 */
package org.cyviro.rt.ticket;

import java.lang.reflect.Method;

import org.cyviro.rt.GenericInvocationHandler;

public class TicketHistoryInvocationHandler extends GenericInvocationHandler {

     @Override
     protected Object handleMethod(Method method,Object[] args) {
        return null;
    }
}

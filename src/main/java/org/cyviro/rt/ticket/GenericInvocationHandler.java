package org.cyviro.rt.ticket;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;

/**
 * Generic implementation of InvocationHandler that keeps property values in a map.
 */
class GenericInvocationHandler implements InvocationHandler {

    /**
     * TreeMap keeps keys sorted, so toString lists properties in name order, e.g. {Id=1,
     * Subject=x}.
     */
    private Map<String, Object> data = new TreeMap<String, Object>();

    /**
     * Declared after data so the handler receives the same live map, and custom fields share one
     * store with getters and setters.
     */
    private CustomFieldsHandler customFieldsHandler = new CustomFieldsHandler(data);

    public Map<String, Object> getData() {
        return data;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // method equals("setSomething", {...})
        if (method.getName().startsWith("set") && args.length == 1) {
            return handleSet(method, args[0]);
        }

        // method equals("getSomething", null)
        if (method.getName().startsWith("get") && args == null) {
            return handleGet(method);
        }

        // method equals("equals", {...})
        if (method.getName().equals("equals") && args.length == 1) {
            return handleEquals(args[0]);
        }

        // method equals("toString", null)
        if (method.getName().equals("toString") && args == null) {
            return handleToString();
        }

        // method equals("hashCode", null)
        if (method.getName().equals("hashCode") && args == null) {
            return handleHashCode();
        }

        // method equals("customFields", null);
        if (method.getName().equals("customFields") && args == null) {
            return handleCustomFields();
        }

        // Any method matching no rule, such as a getter taking arguments, returns null.
        return null;
    }

    private Object handleCustomFields() {
        return customFieldsHandler;
    }

    private Object handleHashCode() {
        // Hashes the same map that equals compares, keeping the two consistent.
        return data.hashCode();
    }

    private Object handleToString() {
        return data.toString();
    }

    /**
     * Invoked on get method.
     *
     * @param method require method declaration
     * @return value of corresponding field
     */
    private Object handleGet(Method method) {
        // Strips "get", so getSubject reads key "Subject", the key setSubject writes; an unset
        // property yields null.
        String name = method.getName().substring(3);
        return data.get(name);
    }

    /**
     * Invoked on set method.
     *
     * @param method require method declaration
     * @param value  an argument value
     */
    private Object handleSet(Method method, Object value) {
        String name = method.getName().substring(3);
        data.put(name, value);

        return null;
    }

    /**
     * Invoked on equals method.
     *
     * @param other an argument value
     * @return method result
     */
    private Object handleEquals(Object other) {
        // Only another proxy backed by this handler class can be equal; a plain object holding the
        // same values is not.
        if (other != null && Proxy.isProxyClass(other.getClass())) {
            InvocationHandler invocationHandler = Proxy.getInvocationHandler(other);
            if (invocationHandler instanceof GenericInvocationHandler) {
                return isEquals((GenericInvocationHandler) invocationHandler);
            }
        }
        return false;
    }

    private boolean isEquals(GenericInvocationHandler handler) {
        return data.equals(handler.getData());
    }
}

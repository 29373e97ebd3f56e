package org.cyviro.rt;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;

/**
 * Provides basic handling for invocation of all methods called on proxied
 * bean implementations. This includes standard Java methods as well as
 * bean getters and setters.
 * <p>
 * The behavior of some of the methods defined is unique to the class being
 * proxied, repackaged as template methods that are invoked to properly
 * handle the method.
 */
public abstract class GenericInvocationHandler implements InvocationHandler {
    /**
     * Keyed by method name minus its get/set prefix, so getFoo and setFoo share the key "Foo".
     * TreeMap keeps toString output sorted by key.
     */
    protected Map<String, Object> data = new TreeMap<String, Object>();

    protected GenericInvocationHandler() {}

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Checks run in order; any call not matched below goes to handleMethod.
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();

        // Proxies pass null rather than an empty array for no-argument calls, so the getter,
        // toString and hashCode checks test args == null.
        if (methodName.startsWith("set") && (args.length == 1))
            return handleSet(method, args[0]);
        if (methodName.startsWith("get") && (args == null))
            return handleGet(method);
        if (methodName.equals("equals") && (args.length == 1))
            return handleEquals(args[0]);
        if (methodName.equals("toString") && (args == null))
            return handleToString();
        if (methodName.equals("hashCode") && (args == null))
            return handleHashCode();

        return handleMethod(method, args);
    }

    protected abstract Object handleMethod(Method method, Object[] args);

    /**
     * Derived from data, consistent with equals comparing data.
     */
    private int handleHashCode() {
        return data.hashCode();
    }

    private String handleToString() {
        return data.toString();
    }

    private Object handleGet(Method method) {
        String key = method.getName().substring(3);
        return data.get(key);
    }

    private Object handleSet(Method method, Object arg) {
        setValue(method.getName().substring(3), arg);
        return null;
    }

    /**
     * Equal only to another proxy whose handler is a GenericInvocationHandler with equal data; the
     * proxied interfaces are not compared.
     */
    private Object handleEquals(Object arg) {
        if (arg != null && Proxy.isProxyClass(arg.getClass())) {
            InvocationHandler handler = Proxy.getInvocationHandler(arg);
            if (handler instanceof GenericInvocationHandler)
                return isEquals((GenericInvocationHandler) handler);
            else
                return false;
        }
        else
            return false;
    }

    private boolean isEquals(GenericInvocationHandler that) {
        return this.data.equals(that.getData());
    }

    public void setValue(String key, Object arg) {
        data.put(key, arg);
    }
}

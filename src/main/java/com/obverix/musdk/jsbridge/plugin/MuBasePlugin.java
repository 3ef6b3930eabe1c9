/*
 * Runs a call from the JavaScript bridge by finding a method with the same name as the action on
 * the concrete plugin class and invoking it through reflection. Each found Method is kept in a
 * per-instance map, so a repeated action skips the lookup. The method's return value is turned
 * into the result string with toString(), and a null return gives a null result. Each reflection
 * or invocation failure is rethrown as a JsBridgeException. The lifecycle hooks do nothing here,
 * so subclasses only override the ones they need.
 */
package com.obverix.musdk.jsbridge.plugin;

import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.jsbridge.JsBridgeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class MuBasePlugin implements MuPlugin {

    private static final String TAG = "MuBasePlugin";
    /**
     * Maps action name to the Method found for it; only successful lookups are stored, so an
     * unknown action is looked up again on every call.
     */
    private Map<String, Method> mInnerClassMethods = new HashMap<>();

    @Override
    public String execute(String action, IWebview pWebview, JSONArray argsArray) throws JsBridgeException {
        return executeAction(action, pWebview, argsArray);
    }

    /**
     * The cached branch and the first-call branch invoke the method the same way; they differ only
     * in that the first-call branch looks the method up and can also fail with
     * NoSuchMethodException.
     */
    private String executeAction(String action, IWebview pWebview, JSONArray argsArray) throws JsBridgeException {
        String status = null;
        Class[] argClasses = {IWebview.class, JSONArray.class};
        Method method = mInnerClassMethods.get(action);
        if (method != null) {
            try {
                // An exception thrown inside the action method arrives as
                // InvocationTargetException and is reported as INVALID_ACTION, the same code as a
                // missing method; the original exception is still kept as the cause.
                Object result = method.invoke(this, pWebview, argsArray);
                if (result != null) {
                    status = result.toString();
                }
            } catch (IllegalAccessException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (IllegalArgumentException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (InvocationTargetException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (Throwable e) {
                throw new JsBridgeException(JSUtil.UNKNOWN_ERROR, "invoke " + action + " error!", e);
            }
        } else {
            try {
                // getDeclaredMethod searches only the runtime class itself, not its superclasses,
                // and needs the exact parameter types (IWebview, JSONArray); for example an action
                // "open" must be declared as open(IWebview, JSONArray) on the concrete plugin.
                method = this.getClass().getDeclaredMethod(action, argClasses);
                mInnerClassMethods.put(action, method);
                Object result = method.invoke(this, pWebview, argsArray);
                if (result != null) {
                    status = result.toString();
                }
            } catch (NoSuchMethodException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (IllegalAccessException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (IllegalArgumentException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (InvocationTargetException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (Throwable e) {
                throw new JsBridgeException(JSUtil.UNKNOWN_ERROR, "invoke " + action + " error!", e);
            }
        }
        return status;
    }

    /**
     * Empty default, so a subclass needs no setup here unless it overrides this.
     */
    @Override
    public void init(IWebview pWebview) {
    }

    @Override
    public void onReset(IWebview pWebview) {
        // DO NOTHING.
    }

    @Override
    public void onDestroy(IWebview pWebview) {
    }
}

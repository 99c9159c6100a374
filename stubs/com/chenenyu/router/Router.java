// Stand-in for com.chenenyu.router.Router of the chenenyu Router library (not served). The route
// map is filled from the generated tables com.chenenyu.router.apt.a..e, loaded by name because
// nothing registers them; injectParams hands a target to its `$$Router$$ParamInjector`.
package com.chenenyu.router;

import android.util.Log;

import com.chenenyu.router.template.ParamInjector;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class Router {
    private static final String TAG = "Router";
    private static final String[] TABLES = {"a", "b", "c", "d", "e"};
    private static Map<String, Class<?>> routes;

    private Router() {
    }

    public static IRouter build(String path) {
        return new RealRouter(path);
    }

    /**
     * Fills the fields of an activity or fragment from its extras through the generated
     * `<Class>$$Router$$ParamInjector`. A class without one is left as it is.
     */
    public static void injectParams(Object obj) {
        try {
            Class<?> injector = Class.forName(obj.getClass().getName() + "$$Router$$ParamInjector");
            ((ParamInjector) injector.getDeclaredConstructor().newInstance()).inject(obj);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no param injector for " + obj.getClass().getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized Class<?> findRoute(String path) {
        if (routes == null) {
            routes = new HashMap<>();
            for (String table : TABLES) {
                try {
                    Class<?> cls = Class.forName("com.chenenyu.router.apt." + table);
                    Method fill = cls.getMethod("a", Map.class);
                    fill.invoke(cls.getDeclaredConstructor().newInstance(), routes);
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "route table " + table + " is not in the build");
                } catch (ReflectiveOperationException | LinkageError e) {
                    Log.w(TAG, "route table " + table + " failed to load", e);
                }
            }
        }
        return routes.get(path);
    }
}

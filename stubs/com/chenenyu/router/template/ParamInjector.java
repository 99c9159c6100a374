// Stand-in for com.chenenyu.router.template.ParamInjector of the chenenyu Router library (not
// served): implemented by the `<Class>$$Router$$ParamInjector` classes in the sources.
package com.chenenyu.router.template;

public interface ParamInjector {
    void inject(Object obj);
}

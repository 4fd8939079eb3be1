/*
 * Declares one hook that gives an implementer a name and a PerfListener.
 */
package com.solrevo.hunpar.utils.fresco;

public interface Instrumented {
    void initInstrumentation(String name, PerfListener listener);
}

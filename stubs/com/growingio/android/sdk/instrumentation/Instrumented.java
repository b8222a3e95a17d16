/* Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk): analytics service, not reachable here; nothing is collected. */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记已被 GrowingIO 插桩的类和方法。
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}

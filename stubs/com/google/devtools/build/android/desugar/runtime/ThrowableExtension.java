/* Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime): part of the Android build tools, not an artifact. */
package com.google.devtools.build.android.desugar.runtime;

/**
 * 脱糖后的 Throwable 辅助方法。
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}

// Stand-in for the desugar runtime's ThrowableExtension (Android's D8/desugar backport library,
// added to apps built for old Android versions): only printStackTrace is used.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}

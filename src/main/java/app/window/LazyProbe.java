/*
 * Supplies a value on demand whose meaning depends on kind. With kind 0 and a
 * WindowLayoutRegistrar target, it reports whether the window extensions provider has the expected
 * public signature. With any other kind and a Version target, it packs the version into a
 * comparable BigInteger, which Version wraps in Lazy for its ordering.
 */
package app.window;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;

import app.version.Version;
import function.ValueSupplier;
import runtime.FunctionBase;

public final class LazyProbe extends FunctionBase implements ValueSupplier {
    public final int kind;
    public final Object target;

    public LazyProbe(int i, Object t) {
        super(0);
        this.kind = i;
        this.target = t;
    }

    // Kind 0 checks the window extensions provider, any other kind orders a version.
    @Override
    public Object compute() {
        try {
            int i = this.kind;
            Object t = this.target;
            switch (i) {
                case 0:
                {
                    WindowLayoutRegistrar registrar = (WindowLayoutRegistrar) t;
                    // A missing class or method throws here and is rethrown as is, not turned into
                    // false.
                    Class<?> cls = registrar.loader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
                    cls.getClass();
                    Method declaredMethod = cls.getDeclaredMethod("getWindowExtensions", new Class[0]);
                    Class<?> cls2 = registrar.loader.loadClass("androidx.window.extensions.WindowExtensions");
                    cls2.getClass();
                    declaredMethod.getClass();
                    // The result is true only when getWindowExtensions is public and returns
                    // exactly the WindowExtensions class loaded through the same loader.
                    return Boolean.valueOf(declaredMethod.getReturnType().equals(cls2) && Modifier.isPublic(declaredMethod.getModifiers()));
                }
                default:
                {
                    Version versionVar = (Version) t;
                    // Builds major·2^64 + minor·2^32 + patch, so 1.2.3 gives 2^64 + 2·2^32 + 3.
                    // Comparing these values orders by major, then minor, then patch, provided
                    // each part is non-negative.
                    return BigInteger.valueOf((long) versionVar.major).shiftLeft(32).or(BigInteger.valueOf((long) versionVar.minor)).shiftLeft(32).or(BigInteger.valueOf((long) versionVar.patch));
                }
            }
        } catch (Throwable thrown) {
            // rethrow always throws by itself; the outer throw only tells the compiler that this
            // path ends.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Static methods that pass each call unchanged to the same-named static method of l1; none of them
 * returns a value.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class k1 {
    public static final void a(@NotNull i.w.g_2 context, @Nullable CancellationException cause) {
        l1.a(context, cause);
    }

    public static final void b(@NotNull i.w.g_2 context) {
        l1.b(context);
    }

    public static final void c(@NotNull g1 job) {
        l1.c(job);
    }
}

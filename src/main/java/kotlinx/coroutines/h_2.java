/*
 * Static methods that pass each call, with its arguments unchanged, to the same-named static
 * method of i_2 and return its result.
 */
package kotlinx.coroutines;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class h_2 {

    @NotNull
    public static final g1 a(@NotNull h0 scope, @NotNull i.w.g_2 context, @NotNull j0 start,
            @NotNull i.z.c.p<? super h0, ? super i.w.d_2<? super i.t>, ? extends Object> block) {
        return i_2.a(scope, context, start, block);
    }

    /**
     * Untyped variant that takes two extra values, mask and obj, which are passed through without
     * being read here.
     */
    public static g1 b(h0 scope, i.w.g_2 context, j0 start, i.z.c.p block, int mask, Object obj) {
        return i_2.b(scope, context, start, block, mask, obj);
    }

    @Nullable
    public static final <T> Object c(@NotNull i.w.g_2 context,
            @NotNull i.z.c.p<? super h0, ? super i.w.d_2<? super T>, ? extends Object> block,
            @NotNull i.w.d_2<? super T> continuation) {
        return i_2.c(context, block, continuation);
    }
}

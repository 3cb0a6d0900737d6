/*
 * Wraps a backing pool so that acquire falls back to a factory when the pool returns null, and
 * release runs a resetter before handing the object back. Objects implementing f_2 get b(false)
 * passed to their h() result on acquire and b(true) on release. d builds such a pool with a
 * do-nothing resetter; f builds list pools whose resetter clears each list, and e does the same
 * with size 20.
 */
package com.bumptech.glide.p.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * One shared no-op resetter; c() casts it to any element type, which works because it never
     * touches its argument.
     */
    private static final g_2<Object> a = new g_2<Object>() {
        @Override
        public void a(Object obj) {
        }
    };

    public interface d_2<T> {
        T a();
    }

    private static final class e_2<T> implements androidx.core.f.e_2<T> {
        private final androidx.core.f.e_2<T> c;
        private final d_2<T> a;
        private final g_2<T> b;

        e_2(androidx.core.f.e_2<T> pool, d_2<T> factory, g_2<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T acquire() {
            // A null from the backing pool means it had nothing to give, so the factory makes a
            // fresh object, logged at verbose level (2).
            T acquire = this.c.acquire();
            if (acquire == null) {
                acquire = this.a.a();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + acquire.getClass());
                }
            }
            if (acquire instanceof f_2) {
                ((f_2) acquire).h().b(false);
            }
            return acquire;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof f_2) {
                ((f_2) instance).h().b(true);
            }
            // The resetter runs before the object goes back, so the next acquire gets it already
            // reset; the backing pool's result is returned as is.
            this.b.a(instance);
            return this.c.release(instance);
        }
    }

    public interface g_2<T> {
        void a(T t);
    }

    public interface f_2 {
        c_2 h();
    }

    public static <T extends f_2> androidx.core.f.e_2<T> d(int i, d_2<T> factory) {
        return a(new androidx.core.f.g_2<>(i), factory);
    }

    private static <T extends f_2> androidx.core.f.e_2<T> a(androidx.core.f.e_2<T> pool, d_2<T> factory) {
        return b(pool, factory, c());
    }

    private static <T> g_2<T> c() {
        return (g_2<T>) a;
    }

    private static <T> androidx.core.f.e_2<T> b(androidx.core.f.e_2<T> pool, d_2<T> factory, g_2<T> resetter) {
        return new e_2(pool, factory, resetter);
    }

    public static <T> androidx.core.f.e_2<List<T>> e() {
        return f(20);
    }

    public static <T> androidx.core.f.e_2<List<T>> f(int i) {
        // Lists from this pool are cleared on release, so a caller must not keep using a list
        // after releasing it.
        return b(new androidx.core.f.g_2<>(i), new d_2<List<T>>() {

            public List<T> a() {
                return new ArrayList();
            }
        }, new g_2<List<T>>() {

            public void a(List<T> list) {
                list.clear();
            }
        });
    }
}

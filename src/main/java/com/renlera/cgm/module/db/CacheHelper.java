/*
 * Static access to the ACache and MCache singletons, plus one call that closes both.
 */
package com.renlera.cgm.module.db;

import com.renlera.cgm.utils.ACache;
import com.renlera.cgm.utils.MCache;

public class CacheHelper {
    public static ACache getACache() {
        return ACache.get();
    }
    public static MCache getMCache() {
        return MCache.get();
    }

    public static void close() {
        ACache.get().close();
        MCache.get().close();
    }
}

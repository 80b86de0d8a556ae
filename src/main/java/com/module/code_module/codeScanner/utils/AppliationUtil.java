package com.module.code_module.codeScanner.utils;

/**
 * The memory budget for decoding pictures, in megabytes: the most heap this app may use.
 */
public class AppliationUtil {
    /**
     * This is computed once, when the class loads. The max keeps it at 1 rather than 0 when the
     * heap limit is under a megabyte.
     */
    public static final long FREE_MEMORY = Math.max(1L, Runtime.getRuntime().maxMemory() / 1024L / 1024L);
}

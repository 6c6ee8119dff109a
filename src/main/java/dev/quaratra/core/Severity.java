/*
 * Ordered severity levels, each with a default lifetime in milliseconds; Palette indexes colours
 * by ordinal.
 */
package dev.quaratra.core;

public enum Severity {
    INFO(1500),
    NOTICE(1500),
    WARNING(2000),
    CRITICAL(3000);

    private final long defaultTtlMs;

    Severity(long defaultTtlMs) {
        this.defaultTtlMs = defaultTtlMs;
    }

    public long defaultTtlMs() {
        return defaultTtlMs;
    }
}

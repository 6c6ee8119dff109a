/*
 * Animation levels; IndicatorMath picks pulse shape, scaling and fades by them.
 */
package dev.quaratra.core;

public enum AnimationMode {
    FULL, REDUCED, STATIC
}

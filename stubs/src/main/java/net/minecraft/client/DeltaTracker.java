// Stand-in for the game's DeltaTracker: the frame's partial-tick timing, which the mod never reads.
package net.minecraft.client;

public interface DeltaTracker {
}

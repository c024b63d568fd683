// Stand-in for Minecraft 1.21.1's net.minecraft.Util (stubs/): the millisecond clock, with an offset tests can move.
package net.minecraft;

public class Util {
    /** Added to the clock, so a run can let time pass without sleeping. */
    public static long clockOffset;

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L + clockOffset;
    }
}

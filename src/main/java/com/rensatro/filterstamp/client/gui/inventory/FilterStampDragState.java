package com.rensatro.filterstamp.client.gui.inventory;

import net.minecraft.Util;

/** Tracks whether a JEI drag is in progress; the flag expires without a recent heartbeat. */
public final class FilterStampDragState {
    private static final long HEARTBEAT_TIMEOUT_MS = 250L;

    private static boolean jeiDragging;
    private static long lastHeartbeat;

    private FilterStampDragState() {}

    /**
     * A lost end-of-drag call stops counting once 250 ms pass without a heartbeat.
     */
    public static boolean isJeiDragging() {
        if (jeiDragging && Util.getMillis() - lastHeartbeat > HEARTBEAT_TIMEOUT_MS)
            jeiDragging = false;
        return jeiDragging;
    }

    public static void setJeiDragging(boolean dragging) {
        jeiDragging = dragging;
        // Each true call refreshes the heartbeat.
        lastHeartbeat = dragging ? Util.getMillis() : 0;
    }
}

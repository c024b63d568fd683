package com.rensatro.filterstamp;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common configuration registered by FilterStamp. No value is read yet, so the spec is empty.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC = BUILDER.build();
}

// Stand-in for NeoForge 21.1's net.neoforged.neoforge.common.ModConfigSpec (stubs/): a config's entries,
// built by its Builder.
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    private ModConfigSpec() {
    }

    public static class Builder {
        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }
}

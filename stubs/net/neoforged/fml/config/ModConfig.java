// Stand-in for FML's net.neoforged.fml.config.ModConfig (stubs/).
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}

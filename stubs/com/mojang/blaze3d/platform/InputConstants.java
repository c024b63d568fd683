// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants (stubs/): input kinds and keys. A
// printable key shows its character; others show their translation key.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public Component getDisplayName() {
            return type == Type.KEYSYM && value > 32 && value < 97
                    ? Component.literal(String.valueOf((char) value))
                    : Component.translatable("key.keyboard." + value);
        }
    }
}

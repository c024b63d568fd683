// Stand-in for Minecraft 1.21.1's net.minecraft.client.player.LocalPlayer (stubs/): the client's player,
// whose connection leads to its ServerPlayer.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final ServerPlayer server;

    public LocalPlayer(Level level, ServerPlayer server) {
        super(level);
        this.server = server;
    }
}

// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerPlayer (stubs/): the player on the
// in-process server, with its game mode, what it looks at, and NeoForge's attachment sync to its client.
package net.minecraft.server.level;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.function.Supplier;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.attachment.AttachmentType;

public class ServerPlayer extends Player {
    public final GameMode gameMode = new GameMode();
    private final HolderLookup.Provider registryAccess;
    /** The client this player's connection leads to, or null while none is joined. */
    public LocalPlayer client;
    /** What the player looks at, set as the player turns. */
    public HitResult lookingAt;

    public ServerPlayer(Level level, HolderLookup.Provider registryAccess) {
        super(level);
        this.registryAccess = registryAccess;
    }

    public HolderLookup.Provider registryAccess() {
        return registryAccess;
    }

    public void setGameMode(GameType type) {
        gameMode.type = type;
    }

    public boolean isCreative() {
        return gameMode.type == GameType.CREATIVE;
    }

    public double blockInteractionRange() {
        return 4.5;
    }

    public HitResult pick(double range, float partialTick, boolean fluids) {
        return lookingAt;
    }

    public void syncData(Supplier<? extends AttachmentType<?>> type) {
        sync(type.get());
    }

    /** Encodes the data with the type's sync codec and decodes it into the client's copy. */
    public <T> void sync(AttachmentType<T> type) {
        if (client == null || type.syncCodec == null || !type.syncPredicate.test(this, this)) {
            return;
        }
        ByteBuf bytes = Unpooled.buffer();
        type.syncCodec.encode(new RegistryFriendlyByteBuf(bytes, registryAccess), getData(type));
        client.setData(type, type.syncCodec.decode(new RegistryFriendlyByteBuf(bytes, registryAccess)));
    }

    public static class GameMode {
        private GameType type = GameType.SURVIVAL;

        public GameType getGameModeForPlayer() {
            return type;
        }
    }
}

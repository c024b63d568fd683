// Stand-in for Catnip's net.createmod.catnip.platform.CatnipServices (stubs/): its network service hands a
// packet from the client to the in-process server's player.
package net.createmod.catnip.platform;

import com.simibubi.create.foundation.gui.menu.GhostItemSubmitPacket;
import net.minecraft.client.Minecraft;

public class CatnipServices {
    public static final Network NETWORK = new Network();

    public static class Network {
        public void sendToServer(GhostItemSubmitPacket packet) {
            packet.handle(Minecraft.getInstance().player.server);
        }
    }
}

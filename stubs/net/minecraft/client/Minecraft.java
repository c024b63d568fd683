// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft (stubs/): the client's player, level,
// open screen and target, its options, font, action bar, GUI sprites and sounds. Opening a screen runs
// its init then NeoForge's ScreenEvent.Init.Post; closing one posts ScreenEvent.Closing.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public Level level;
    public Screen screen;
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    private final GuiSprites guiSprites = new GuiSprites();
    private final SoundManager soundManager = new SoundManager();
    /** The scaled GUI size of the window. */
    public int guiWidth = 480;
    public int guiHeight = 270;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(screen));
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(guiWidth, guiHeight);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(newScreen));
        }
    }

    public GuiSprites getGuiSprites() {
        return guiSprites;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public static class Options {
        public boolean hideGui;
        public final List<KeyMapping> keyMappings = new ArrayList<>();
    }

    /** The GUI sprite atlas; a sprite is known by its id. */
    public static class GuiSprites {
        public ResourceLocation getSprite(ResourceLocation id) {
            return id;
        }
    }

    /** No audio device here: each sound played is counted. */
    public static class SoundManager {
        public int played;

        public void play(String sound) {
            played++;
        }
    }

    /** The in-game HUD's action bar: a message shown for 60 ticks. */
    public static class Gui {
        public Component overlayMessage;
        public int overlayMessageTime;

        public void setOverlayMessage(Component message, boolean animateColor) {
            overlayMessage = message;
            overlayMessageTime = 60;
        }

        public void tick() {
            if (overlayMessageTime > 0 && --overlayMessageTime == 0) overlayMessage = null;
        }

        public void render(GuiGraphics graphics, Font font) {
            if (overlayMessage != null) {
                graphics.drawString(font, overlayMessage, (graphics.guiWidth() - font.width(overlayMessage)) / 2, graphics.guiHeight() - 68, 0xFFFFFFFF, true);
            }
        }
    }
}

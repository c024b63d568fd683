// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.GuiGraphics (stubs/). Nothing is rasterised:
// each draw is recorded as one line of text in screen coordinates after the pose, so a run can print
// what the player would see. A sprite of the mod without its PNG is recorded as MISSING.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Its size comes from the constructor rather than from the window, as it does in Minecraft.
 */
public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final int width;
    private final int height;
    private float alpha = 1.0F;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public PoseStack pose() { return pose; }
    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    /**
     * Only alpha is kept; Minecraft also tints later draws with red, green and blue.
     */
    public void setColor(float red, float green, float blue, float alpha) {
        this.alpha = alpha;
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int w, int h) {
        record("sprite " + sprite + (exists(sprite) ? "" : " MISSING"), x, y, w, h, alpha);
    }

    public void blit(int x, int y, int z, int w, int h, ResourceLocation sprite, float r, float g, float b, float a) {
        record("sprite " + sprite + (exists(sprite) ? "" : " MISSING"), x, y, w, h, a);
    }

    /**
     * u and v are ignored; Minecraft samples the texture from that offset.
     */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int w, int h) {
        record("texture " + texture, x, y, w, h, alpha);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record(String.format("fill #%08x", color), x1, y1, x2 - x1, y2 - y1, alpha);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record("item " + stack.getItem(), x, y, 16, 16, alpha);
    }

    /**
     * The shadow flag is ignored; Minecraft draws an offset dark copy when it is set.
     */
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        record(String.format("text \"%s\" #%08x", text.getString(), color), x, y, font.width(text), font.lineHeight, alpha);
        return x + font.width(text);
    }

    /**
     * Only recorded: later draws are not clipped to this rectangle, as they are in Minecraft.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        record("scissor", x1, y1, x2 - x1, y2 - y1, 1.0F);
    }

    public void disableScissor() {
        lines.add("scissor off");
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        record("tooltip \"" + text.getString() + "\"", x, y, font.width(text), font.lineHeight, 1.0F);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        record("tooltip item " + stack.getItem(), x, y, 0, 0, 1.0F);
    }

    private void record(String what, int x, int y, int w, int h, float a) {
        float[] p = pose.last();
        String line = String.format(Locale.ROOT, "%s %d,%d %dx%d", what, Math.round(p[0] + p[2] * x), Math.round(p[1] + p[3] * y),
                Math.round(p[2] * w), Math.round(p[3] * h));
        lines.add(a < 1.0F ? String.format(Locale.ROOT, "%s alpha %.2f", line, a) : line);
    }

    private static boolean exists(ResourceLocation sprite) {
        return !"filter_stamp".equals(sprite.getNamespace()) || GuiGraphics.class.getClassLoader()
                .getResource("assets/filter_stamp/textures/gui/sprites/" + sprite.getPath() + ".png") != null;
    }
}

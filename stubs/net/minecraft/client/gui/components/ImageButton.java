// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.ImageButton (stubs/): a sprite
// button that runs its action when clicked.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws one sprite in every state, where Minecraft's ImageButton picks among enabled, disabled and
 * focused sprites.
 */
public class ImageButton extends AbstractWidget {
    private final ResourceLocation sprite;
    private final Consumer<ImageButton> onPress;

    public ImageButton(int x, int y, int width, int height, ResourceLocation sprite, Consumer<ImageButton> onPress) {
        super(x, y, width, height, Component.literal(""));
        this.sprite = sprite;
        this.onPress = onPress;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress.accept(this);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(sprite, getX(), getY(), width, height);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}

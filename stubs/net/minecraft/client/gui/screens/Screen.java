// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screens.Screen (stubs/): a screen's widgets, in
// order, and the way input reaches them. The first child that takes a click becomes focused; keys and
// drags go to the focused child; Escape closes the screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

/**
 * Children are widgets only, and there is no Tab focus navigation, unlike Minecraft's Screen.
 */
public abstract class Screen {
    public int width;
    public int height;
    protected final Font font = Minecraft.getInstance().font;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        // Focus is kept here, where Minecraft clears it when it rebuilds the widgets.
        children.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return children;
    }

    public void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget child : List.copyOf(children)) {
            child.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** The dimmed world behind the screen, then NeoForge's BackgroundRendered. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
        NeoForge.EVENT_BUS.post(new ScreenEvent.BackgroundRendered(this, graphics));
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget child : List.copyOf(children)) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    /**
     * Offered to each child in turn; Minecraft sends it only to the child under the mouse.
     */
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        for (AbstractWidget child : List.copyOf(children)) {
            if (child.mouseReleased(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    /**
     * No dragging state or button check here; Minecraft forwards only left-button drags.
     */
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (AbstractWidget child : List.copyOf(children)) {
            if (child.isMouseOver(mouseX, mouseY)) return child.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char codePoint, int modifiers) {
        return focused != null && focused.charTyped(codePoint, modifiers);
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }
}

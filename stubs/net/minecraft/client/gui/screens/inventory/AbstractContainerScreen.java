// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen
// (stubs/): a screen over a menu, centred, drawing its background, widgets, slots and the carried stack.
// A left click on a slot swaps the carried stack with the slot's. It implements the mod's accessor, as
// Mixin's weaving does in the game.
package net.minecraft.client.gui.screens.inventory;

import com.rensatro.filterstamp.mixins.client.AbstractContainerScreenAccessor;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements AbstractContainerScreenAccessor {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu) {
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws only the background, widgets, slot items, the foreground event and the carried
        // stack; tooltips, labels and slot highlights from the game's screen are not drawn here.
        renderBackground(graphics, mouseX, mouseY, partialTick);
        renderBg(graphics, partialTick, mouseX, mouseY);
        for (AbstractWidget child : List.copyOf(children())) {
            child.render(graphics, mouseX, mouseY, partialTick);
        }
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0.0F);
        for (Slot slot : menu.slots) {
            graphics.renderItem(slot.getItem(), slot.x, slot.y);
        }
        NeoForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, graphics, mouseX, mouseY));
        graphics.pose().popPose();
        graphics.renderItem(menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click on a slot swaps the two stacks directly on this side, with no slot checks,
        // merging or click types, unlike the game, which routes clicks through the menu's click
        // handling.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        for (Slot slot : menu.slots) {
            if (button == 0 && mouseX >= leftPos + slot.x && mouseX < leftPos + slot.x + 16
                    && mouseY >= topPos + slot.y && mouseY < topPos + slot.y + 16) {
                ItemStack held = slot.getItem();
                slot.set(menu.getCarried());
                menu.setCarried(held);
                return true;
            }
        }
        return false;
    }

    public T getMenu() { return menu; }
    public int getGuiLeft() { return leftPos; }
    public int getGuiTop() { return topPos; }
    public int getXSize() { return imageWidth; }
    public int getYSize() { return imageHeight; }

    @Override
    public void filterStamp$setLeftPos(int leftPos) {
        this.leftPos = leftPos;
    }
}

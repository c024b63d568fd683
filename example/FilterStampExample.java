/*
 * Drives the host the way a player would. It gives 16 redstone and opens the inventory, then
 * clicks the drawer's mode button, the add-stamp button, the redstone stack and the new stamp's
 * slot, and closes the screen with Escape. After a relog it reads the client's handler and prints
 * every hotbar, marking the selected one, with the items of each of its stamps. Each click target
 * is found with centreOf from a description of what is drawn, so the clicks follow the screen's
 * layout.
 */
import com.rensatro.filterstamp.fstamp.FStampHolder;
import com.rensatro.filterstamp.fstamp.FStampsHotbar;
import com.rensatro.filterstamp.playerdata.FilterStampDataAttachments;
import com.rensatro.filterstamp.playerdata.PlayerFilterStampHandler;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;
import standin.Host;

/**
 * Starts FilterStamp on the stand-in host and, as a player would, makes a stamp holding an item in the
 * inventory's drawer, logs out and back in, and prints the hotbars and stamps the client then sees.
 */
public class FilterStampExample {
    public static void main(String[] args) {
        Host host = Host.start();
        host.give(new ItemStack(Item.byId("minecraft:redstone"), 16));
        host.openScreen(new InventoryScreen(host.minecraft.player));

        // The pattern stops at view_, so it finds the mode button whichever mode sprite the button
        // is showing.
        int[] modeButton = host.centreOf("sprite filter_stamp:view_");
        host.click(modeButton[0], modeButton[1], 0);
        int[] addStamp = host.centreOf("sprite filter_stamp:add_stamp");
        host.click(addStamp[0], addStamp[1], 0);
        // The first click picks up the redstone as the carried stack, and the click on the stamp's
        // slot then stores that item in the stamp.
        int[] redstone = host.centreOf("item minecraft:redstone");
        host.click(redstone[0], redstone[1], 0);
        int[] stampSlot = host.centreOf("sprite filter_stamp:stamp_one_slot");
        host.click(stampSlot[0], stampSlot[1], 0);
        host.pressKey(GLFW.GLFW_KEY_ESCAPE);

        host.relog();
        PlayerFilterStampHandler seen = host.minecraft.player.getData(FilterStampDataAttachments.HANDLER);
        System.out.println("After the relog the client sees:");
        for (Map.Entry<UUID, FStampsHotbar> hotbar : seen.getHotbars().entrySet()) {
            // getSelectedHotbar can be null when no hotbar is selected. In that case equals is
            // false for every key and no hotbar is marked.
            boolean selected = hotbar.getKey().equals(seen.getSelectedHotbar());
            System.out.println("hotbar \"" + hotbar.getValue().getName() + "\"" + (selected ? " (selected)" : ""));
            for (FStampHolder stamp : hotbar.getValue().getStampHolders()) {
                System.out.println("  stamp " + stamp.getItems());
            }
        }
    }
}

/*
 * Aims the host at a Create block built by World, presses G through KeysTest, then reads the
 * block's link frequencies or filter slot and the player's inventory. The tests cover which link
 * slot a hit picks and whether it gets both stamp items or only the chosen one. They also cover
 * the one-filter price in survival, creative and spectator, per-face filter slots, and slots whose
 * predicate refuses the chosen item. The filter field holds the slot built by the latest
 * stampFilterOnto call, so each check on it must come after that call.
 */
package com.rensatro.filterstamp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.logistics.filter.FilterItem;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.SidedFilteringBehaviour;
import java.util.function.Predicate;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 8: G stamps the choice onto the Create link or filter slot the player looks at. */
class UseStampTest {
    private static final FilterItem FILTER = AllItems.FILTER;
    private static final FilterItem ATTRIBUTE_FILTER = AllItems.ATTRIBUTE_FILTER;

    @Test
    void linkTakesBothItemsOrTheChosenOneOnTheSlotHit() {
        Play play = new Play();
        play.addStamp("minecraft:redstone", "minecraft:stone");
        LinkBehaviour link = World.link(play);

        // This hit is on the first frequency slot, at z 0.25, before any item is chosen; the first
        // item goes to the first slot and the second to the other.
        play.host.lookAt(World.hitTop(0.5, 0.25));
        KeysTest.press(play, GLFW.GLFW_KEY_G);
        assertEquals("1 minecraft:redstone", link.getFrequency(true).toString());
        assertEquals("1 minecraft:stone", link.getFrequency(false).toString());

        // One RIGHT chooses the stamp's first item, redstone, and hitting the second slot then
        // changes only that slot, so both end as redstone.
        KeysTest.press(play, GLFW.GLFW_KEY_RIGHT);
        play.host.lookAt(World.hitTop(0.5, 0.75));
        KeysTest.press(play, GLFW.GLFW_KEY_G);
        assertEquals("1 minecraft:redstone", link.getFrequency(false).toString());
        assertEquals("1 minecraft:redstone", link.getFrequency(true).toString());
    }

    @Test
    void filterCostsOneFilterInSurvivalOnly() {
        // Survival, holding two filters: one is taken and the replaced attribute filter comes back.
        Play play = stampFilterOnto(GameType.SURVIVAL, 2);
        Inventory inventory = play.host.serverPlayer.getInventory();
        assertEquals(FILTER, filter.getFilter().getItem());
        assertEquals(1, inventory.countItem(FILTER));
        assertEquals(1, inventory.countItem(ATTRIBUTE_FILTER));

        // Survival without a filter: nothing is applied.
        stampFilterOnto(GameType.SURVIVAL, 0);
        // filter now refers to the block made by this call, whose attribute filter stays because
        // no filter was given.
        assertEquals(ATTRIBUTE_FILTER, filter.getFilter().getItem());

        // Creative pays nothing.
        play = stampFilterOnto(GameType.CREATIVE, 1);
        assertEquals(FILTER, filter.getFilter().getItem());
        assertEquals(1, play.host.serverPlayer.getInventory().countItem(FILTER));

        // A spectator changes nothing.
        play = stampFilterOnto(GameType.SPECTATOR, 1);
        assertEquals(ATTRIBUTE_FILTER, filter.getFilter().getItem());
        assertEquals(1, play.host.serverPlayer.getInventory().countItem(FILTER));
    }

    @Test
    void sidedFilterTakesTheStampOnTheFaceHitAndPlainItemsAreFree() {
        Play play = new Play();
        play.addStamp("minecraft:redstone");
        SmartBlockEntity block = new SmartBlockEntity(World.POS);
        // Every face but the top gets its own slot, so the hit on the top's middle must set
        // nothing.
        SidedFilteringBehaviour sided = block.addBehaviour(new SidedFilteringBehaviour(block, side -> side != Direction.UP));
        play.host.level.setBlockEntity(block);

        // A face without a filter slot takes nothing.
        play.host.lookAt(World.hitTop(0.5, 0.5));
        KeysTest.press(play, GLFW.GLFW_KEY_G);

        // This point, x + 1 with y and z mid-face, matches the east slot; only east takes
        // redstone, even though the player was given no filter.
        play.host.lookAt(new BlockHitResult(new Vec3(World.POS.getX() + 1, World.POS.getY() + 0.5, World.POS.getZ() + 0.5),
                Direction.EAST, World.POS));
        KeysTest.press(play, GLFW.GLFW_KEY_G);
        assertEquals("1 minecraft:redstone", sided.get(Direction.EAST).getFilter().toString());
        assertTrue(sided.get(Direction.WEST).getFilter().isEmpty());
    }

    @Test
    void filterSlotIsAskedAboutTheChosenItem() {
        // The slot takes no filters: the stamp's second item, stone, is set.
        Predicate<ItemStack> noFilters = stack -> !(stack.getItem() instanceof FilterItem);
        Play play = new Play();
        play.addStamp("create:filter", "minecraft:stone");
        FilteringBehaviour slot = World.filter(play).withPredicate(noFilters);
        play.host.lookAt(World.hitTop(0.5, 0.5));
        // Two presses move the choice to the stamp's second item.
        KeysTest.press(play, GLFW.GLFW_KEY_RIGHT);
        KeysTest.press(play, GLFW.GLFW_KEY_RIGHT);
        KeysTest.press(play, GLFW.GLFW_KEY_G);
        assertEquals("1 minecraft:stone", slot.getFilter().toString());

        // The chosen filter is refused: the slot keeps stone and the player keeps the filter paid with.
        play = new Play();
        play.addStamp("minecraft:dirt", "create:filter");
        slot = World.filter(play).withPredicate(noFilters);
        // The slot is preset to stone and the player is given a filter, so the refused stamp is
        // seen to leave both untouched.
        slot.setFilter(Play.stack("minecraft:stone"));
        play.host.give(new ItemStack(FILTER, 1));
        play.host.lookAt(World.hitTop(0.5, 0.5));
        KeysTest.press(play, GLFW.GLFW_KEY_RIGHT);
        KeysTest.press(play, GLFW.GLFW_KEY_RIGHT);
        KeysTest.press(play, GLFW.GLFW_KEY_G);
        assertEquals("1 minecraft:stone", slot.getFilter().toString());
        assertEquals(1, play.host.serverPlayer.getInventory().countItem(FILTER));
    }

    /**
     * Reassigned by each stampFilterOnto call and read by the test afterwards.
     */
    private FilteringBehaviour filter;

    /**
     * Builds a fresh play whose one stamp is create:filter and whose slot holds an attribute
     * filter. It then sets the mode, gives filtersHeld list filters if there are any, aims at the
     * slot's centre and presses G without choosing an item first.
     */
    private Play stampFilterOnto(GameType mode, int filtersHeld) {
        Play play = new Play();
        play.addStamp("create:filter");
        filter = World.filter(play);
        // With the attribute filter preset, a successful stamp shows as a change of item, and
        // survival gets the attribute filter back.
        filter.setFilter(new ItemStack(ATTRIBUTE_FILTER));
        play.host.serverPlayer.setGameMode(mode);
        if (filtersHeld > 0) play.host.give(new ItemStack(FILTER, filtersHeld));
        play.host.lookAt(World.hitTop(0.5, 0.5));
        KeysTest.press(play, GLFW.GLFW_KEY_G);
        return play;
    }
}

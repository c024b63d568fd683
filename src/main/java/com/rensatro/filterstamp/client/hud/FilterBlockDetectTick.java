/*
 * Reads the crosshair's block hit and walks the behaviours of the Create smart block entity there.
 * The first link or active filter slot that the hit point touches is handed to HudInfo, and its
 * hint goes to the action bar. Only one target is reported per tick, so behaviour order decides
 * which one wins.
 */
package com.rensatro.filterstamp.client.hud;

import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.SidedFilteringBehaviour;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Each tick, tells HudInfo which Create link or filter slot the crosshair is on, found the way
 * ServerEvents.useStamp finds it, and shows the use hint on the action bar.
 */
@EventBusSubscriber(Dist.CLIENT)
public class FilterBlockDetectTick {

    /**
     * Normal priority, so it runs after HudInfo.onPreTick has counted and cleared the last tick's
     * target.
     */
    @SubscribeEvent
    public static void detectTarget(ClientTickEvent.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a level, a block hit or a smart block entity, nothing is reported, and HudInfo
        // then counts its fade down.
        if (minecraft.level == null || !(minecraft.hitResult instanceof BlockHitResult hit)
                || !(minecraft.level.getBlockEntity(hit.getBlockPos()) instanceof SmartBlockEntity smartBE)) {
            return;
        }
        Vec3 pos = hit.getLocation();
        for (BlockEntityBehaviour behaviour : smartBE.getAllBehaviours()) {
            // The link is tested with both values of testHit's flag, and a match with either one
            // counts.
            if (behaviour instanceof LinkBehaviour link && (link.testHit(true, pos) || link.testHit(false, pos))) {
                HudInfo.setLookingAtLink(link);
                showHint(minecraft, true);
                return;
            }
            if (behaviour instanceof FilteringBehaviour filtering) {
                // A sided behaviour resolves to its behaviour for the face that was hit, which may
                // be null.
                FilteringBehaviour face = filtering instanceof SidedFilteringBehaviour sided ? sided.get(hit.getDirection()) : filtering;
                if (face == null || !face.isActive()) {
                    continue;
                }
                // Points the slot transform at the hit face before testHit, so the test uses that
                // face's slot position.
                if (face.getSlotPositioning() instanceof ValueBoxTransform.Sided sidedSlot) {
                    sidedSlot.fromSide(hit.getDirection());
                }
                if (face.testHit(pos)) {
                    HudInfo.setLookingAtFilter(face);
                    showHint(minecraft, false);
                    return;
                }
            }
        }
    }

    /**
     * rLink is true for a link. A null tooltip (no player, or the selected stamp is missing or
     * empty) leaves the action bar unchanged; false asks for no colour animation.
     */
    private static void showHint(Minecraft minecraft, boolean rLink) {
        MutableComponent hint = HudInfo.getTooltip(rLink);
        if (hint != null) {
            minecraft.gui.setOverlayMessage(hint, false);
        }
    }
}

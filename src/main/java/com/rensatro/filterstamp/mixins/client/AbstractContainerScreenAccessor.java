/*
 * Mixin accessor that lets code outside AbstractContainerScreen set its leftPos field, the
 * horizontal screen offset.
 */
package com.rensatro.filterstamp.mixins.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {

    @Accessor("leftPos")
    void filterStamp$setLeftPos(int leftPos);
}

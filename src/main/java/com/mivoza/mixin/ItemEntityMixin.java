package com.mivoza.mixin;

import com.mivoza.item.BluePouch;
import com.mivoza.item.PinkPouch;
import com.mivoza.item.YellowPouch;

import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The host calls method_7888 only for stacks in an entity's inventory. A dropped pouch is handed to its item's
 * method_7888 here on every tick, where it checks whether it fell into the void.
 */
@Mixin(class_1542.class)
public class ItemEntityMixin {
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        class_1542 itemEntity = (class_1542)(Object)this;
        class_1799 stack = itemEntity.method_6983();
        class_1792 item = stack.method_7909();
        if (item instanceof BluePouch || item instanceof PinkPouch || item instanceof YellowPouch) {
            item.method_7888(stack, itemEntity.method_37908(), itemEntity, 0, false);
        }
    }
}

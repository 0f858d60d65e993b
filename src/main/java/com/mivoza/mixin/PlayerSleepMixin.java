package com.mivoza.mixin;

import com.mivoza.SpacePouchMod;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class PlayerSleepMixin {
    
    /**
     * Refuses method_7269 in the void world. Only class_3222 players are sent the message, but
     * every player is refused.
     */
    @Inject(method = "method_7269", at = @At("HEAD"), cancellable = true)
    private void onTrySleep(class_2338 pos, CallbackInfoReturnable<class_1657.class_1658> cir) {
        class_1657 player = (class_1657)(Object)this;
        
        // Check if player is in void dimension
        if (player.method_37908().method_27983() == SpacePouchMod.VOID_WORLD_KEY) {
            // Send message to player
            if (player instanceof class_3222 serverPlayer) {
                serverPlayer.method_7353(class_2561.method_43471("sleep.void.fail"), true);
            }
            
            // Cancel the sleep attempt
            cir.setReturnValue(class_1657.class_1658.field_7531);
            // Skips the original method so field_7531 is what the caller sees, as in PlayerEntityMixin.
            cir.cancel();
        }
    }
}

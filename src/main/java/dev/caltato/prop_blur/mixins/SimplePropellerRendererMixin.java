/*
 * Sends the aeronautics mod's simple propeller rendering through SimplePropellerInjecting. At the
 * head of renderSafe, the mixin passes on the renderer itself, every argument and the cancellable
 * callback.
 */
package dev.caltato.prop_blur.mixins;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.SimplePropellerRenderer;
import dev.caltato.prop_blur.rendering.SimplePropellerInjecting;

import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * remap = false makes Mixin look up the target class and renderSafe by the names written here, not
 * through a mapping table.
 */
@Mixin(value = SimplePropellerRenderer.class, remap = false)
public abstract class SimplePropellerRendererMixin<T extends BasePropellerBlockEntity> {

	/**
	 * The descriptor names BasePropellerBlockEntity because T erases to that bound. cancellable =
	 * true lets the callback stop the original body. Casting this through Object is needed because
	 * the mixin class is no SimplePropellerRenderer at compile time, but it is one at runtime.
	 */
	@Inject(method = "renderSafe(Ldev/eriksonn/aeronautics/content/blocks/propeller/small/BasePropellerBlockEntity;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V", at = @At("HEAD"), cancellable = true)
	private void propBlur$renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay, CallbackInfo ci) {
		// SimplePropellerInjecting draws the propeller, blurred or not, and cancels the original.
		SimplePropellerInjecting.renderSafe((SimplePropellerRenderer<T>) (Object) this, be, partialTicks, ms, buffer, light, overlay, ci);
	}
}

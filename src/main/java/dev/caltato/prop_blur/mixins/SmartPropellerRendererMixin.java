/*
 * Takes over the smart propeller's block entity rendering when Flywheel visualization is
 * unavailable. It draws the propeller and hinge once into the solid buffer, then, when the blur
 * spread reaches 6 degrees, adds translucent copies at angles fanned around the current rotation.
 * Each copy fetches fresh buffers and reapplies the full transform chain through
 * propBlur$applyTransforms.
 */
package dev.caltato.prop_blur.mixins;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.SimplePropellerRenderer;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerRenderer;
import dev.eriksonn.aeronautics.index.AeroPartialModels;
import dev.caltato.prop_blur.rendering.PropellerUtils;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SmartPropellerRenderer.class, remap = false)
public abstract class SmartPropellerRendererMixin extends SimplePropellerRenderer<SmartPropellerBlockEntity> {

	public SmartPropellerRendererMixin(BlockEntityRendererProvider.Context context) {
		super(context);
	}

	@Inject(method = "renderSafe(Ldev/eriksonn/aeronautics/content/blocks/propeller/small/smart_propeller/SmartPropellerBlockEntity;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V", at = @At("HEAD"), cancellable = true)
	private void propBlur$renderSafe(SmartPropellerBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay, CallbackInfo ci) {
		// The original renderSafe never runs; all drawing for this block entity happens below.
		ci.cancel();
		// With visualization available the Flywheel visual draws the propeller, so nothing is
		// drawn here.
		if (VisualizationManager.supportsVisualization(be.getLevel()))
			return;

		BlockState state = be.getBlockState();
		Direction.Axis horizontal = state.getValue(BlockStateProperties.HORIZONTAL_AXIS);
		float hingeAngle = be.getLerpedHingeAngle(partialTicks);
		float baseAngle = this.getAngle(partialTicks, Direction.UP, be);
		float blurDeg = PropellerUtils.getBlurDeg(be);
		// The negative direction along the horizontal axis, e.g. WEST for X and NORTH for Z, which
		// sets the hinge tilt axis and yaw.
		Direction d = Direction.get(Direction.AxisDirection.NEGATIVE, horizontal);

		VertexConsumer vb = buffer.getBuffer(RenderType.solid());
		SuperByteBuffer propeller = CachedBuffers.partialFacing(this.getCurrentModel(be), state, Direction.UP).light(light);
		SuperByteBuffer hinge = CachedBuffers.partialFacing(AeroPartialModels.SMART_PROPELLER_HINGE, state, Direction.UP).light(light);
		// The solid pass is always drawn, including while blurring.
		propBlur$applyTransforms(propeller, hinge, be, baseAngle, hingeAngle, d, light);
		propeller.renderInto(ms, vb);
		hinge.renderInto(ms, vb);

		if (blurDeg < 6.0f)
			return;

		// Same count rule as the visual; the literal 20 matches its MAX_SAMPLES.
		int samples = Mth.clamp((int)(blurDeg / 4.0), 4, 20);
		// The step is converted to radians before being added to baseAngle; blurDeg 30 gives 7
		// samples and a step of about 0.075.
		float stepRad = (float)Math.toRadians(blurDeg / samples);
		float half = (samples - 1) / 2.0f;
		int alpha = PropellerUtils.getAlpha(samples);
		// Copies go to the translucent buffer so their alpha takes effect.
		VertexConsumer blurVb = buffer.getBuffer(RenderType.translucent());
		for (int i = 0; i < samples; i++) {
			float angle = baseAngle + (i - half) * stepRad;
			SuperByteBuffer blurPropeller = CachedBuffers.partialFacing(this.getCurrentModel(be), state, Direction.UP).light(light);
			SuperByteBuffer blurHinge = CachedBuffers.partialFacing(AeroPartialModels.SMART_PROPELLER_HINGE, state, Direction.UP).light(light);
			// Only the angle differs between copies; hinge angle and direction stay the same.
			propBlur$applyTransforms(blurPropeller, blurHinge, be, angle,  hingeAngle, d, light);
			blurPropeller.color(255, 255, 255, alpha).renderInto(ms, blurVb);
			blurHinge.color(255, 255, 255, alpha).renderInto(ms, blurVb);
		}
	}

	/**
	 * Applies, in order, the hinge tilt about the direction clockwise of d, a yaw to face d, the
	 * spin about the up axis (propeller only) and finally an offset plus a 90 degree turn about
	 * EAST, with different offsets for propeller and hinge.
	 */
	@Unique
	private static void propBlur$applyTransforms(SuperByteBuffer propeller, SuperByteBuffer hinge,
												 SmartPropellerBlockEntity be, float angle,
												 float hingeAngle, Direction d, int light) {
		propeller.rotateCentered(AngleHelper.rad(hingeAngle), d.getClockWise());
		hinge.rotateCentered(AngleHelper.rad(hingeAngle), d.getClockWise());
		float horizontal = AngleHelper.rad(AngleHelper.horizontalAngle(d));
		propeller.rotateCentered(horizontal, Direction.UP);
		hinge.rotateCentered(horizontal, Direction.UP);
		// The hinge receives no spin, so the angle argument affects only the propeller.
		kineticRotationTransform(propeller, be, Direction.UP.getAxis(), angle, light);
		propeller.translate(0f, 0.625f, 0f)
				.rotateCentered(AngleHelper.rad(90.0), Direction.EAST);
		hinge.translate(0f, -0.0625f, 0f)
				.rotateCentered(AngleHelper.rad(90.0), Direction.EAST);
	}
}

/*
 * Replaces the simple propeller's own rendering with a version that draws either one solid copy or
 * a fan of translucent copies spread across the blur arc from PropellerUtils. Each copy goes
 * through the same chain: kinetic spin, a turn to face the block's FACING, a 3/16 shift and a
 * final tilt about east.
 */
package dev.caltato.prop_blur.rendering;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.SimplePropellerRenderer;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class SimplePropellerInjecting {
    public static <T extends BasePropellerBlockEntity>  void renderSafe(SimplePropellerRenderer<T> instance, T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int
            light, int overlay, CallbackInfo ci) {
        // Cancelling first stops the renderer's normal draw, so every path below must draw the
        // propeller itself.
        ci.cancel();
        BlockState state = be.getBlockState();
        Direction dir = state.getValue(BlockStateProperties.FACING);
        float baseAngle = instance.getAngle(partialTicks, dir, be);
        float blurDeg = PropellerUtils.getBlurDeg(be);

        // A 6 degree arc needs an eased factor of 6/135, which is reached at roughly 518 degrees a
        // second (about 26 a tick); slower spins stay solid and opaque.
        if (blurDeg < 6) {
            VertexConsumer vb = buffer.getBuffer(RenderType.solid());

            SuperByteBuffer propeller =
                    CachedBuffers.partialFacing(instance.getCurrentModel(be), state);

            KineticBlockEntityRenderer.kineticRotationTransform(propeller, be, dir.getAxis(), baseAngle, light);

            if (dir.getAxis()
                    .isHorizontal())
                propeller.rotateCentered(AngleHelper.rad(AngleHelper.horizontalAngle(dir.getOpposite())), Direction.UP);
            if (dir.getAxis()
                    .isVertical()) {
                propeller.rotateCentered(AngleHelper.rad(AngleHelper.verticalAngle(dir.getOpposite())), Direction.EAST);
            }

            propeller.translate(0, 0, -3 / 16f)
                    .rotateCentered(AngleHelper.rad(-90 - AngleHelper.verticalAngle(dir)), Direction.EAST);

            propeller.renderInto(ms, vb);
            return;
        }

        // Roughly one copy per 4 degrees, kept within 4..20: 40 degrees gives 10 copies 4 degrees
        // apart, and half = 4.5 puts the offsets at -18 to +18 degrees.
        int samples = Mth.clamp((int)(blurDeg / 4f), 4, 20);
        float stepRad = (float)Math.toRadians(blurDeg / samples);
        float half = (samples - 1) / 2f;
        int alpha = PropellerUtils.getAlpha(samples);
        // A translucent type is needed because each copy carries a partial alpha, which is 70 for
        // 10 copies.
        VertexConsumer vb = buffer.getBuffer(RenderType.translucent());

        for (int i = 0; i < samples; i++) {
            // The offsets are symmetric around baseAngle, so the smear leads and trails the
            // interpolated position equally.
            float angle = baseAngle + (i - half) * stepRad;

            // The buffer is fetched again for every copy and given that copy's own angle before it
            // is drawn.
            SuperByteBuffer copy =
                    CachedBuffers.partialFacing(instance.getCurrentModel(be), state);
            KineticBlockEntityRenderer.kineticRotationTransform(copy, be, dir.getAxis(), angle, light);
            if (dir.getAxis()
                    .isHorizontal())
                copy.rotateCentered(AngleHelper.rad(AngleHelper.horizontalAngle(dir.getOpposite())), Direction.UP);
            if (dir.getAxis()
                    .isVertical()) {
                copy.rotateCentered(AngleHelper.rad(AngleHelper.verticalAngle(dir.getOpposite())), Direction.EAST);
            }

            copy.translate(0.0f, 0.0f, -3 / 16f)
                    .rotateCentered(AngleHelper.rad(-90 - AngleHelper.verticalAngle(dir)), Direction.EAST)
                    .color(255, 255, 255, alpha)
                    .renderInto(ms, vb);
        }
    }
}

// Stand-in for the aeronautics mod's simple propeller renderer.
package dev.eriksonn.aeronautics.content.blocks.propeller.small;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.eriksonn.aeronautics.index.AeroPartialModels;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;

public class SimplePropellerRenderer<T extends BasePropellerBlockEntity> extends KineticBlockEntityRenderer<T> {
	public SimplePropellerRenderer(BlockEntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
		CachedBuffers.partialFacing(getCurrentModel(be), be.getBlockState()).light(light).renderInto(ms, buffer.getBuffer(RenderType.solid()));
	}

	public float getAngle(float partialTicks, Direction facing, T be) {
		return AngleHelper.rad(be.getPreviousAngle() + Mth.wrapDegrees(be.getAngle() - be.getPreviousAngle()) * partialTicks);
	}

	public PartialModel getCurrentModel(T be) {
		return AeroPartialModels.PROPELLER;
	}
}

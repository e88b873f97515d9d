// Stand-in for the aeronautics mod's smart propeller renderer.
package dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.SimplePropellerRenderer;
import dev.eriksonn.aeronautics.index.AeroPartialModels;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

public class SmartPropellerRenderer extends SimplePropellerRenderer<SmartPropellerBlockEntity> {
	public SmartPropellerRenderer(BlockEntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public void renderSafe(SmartPropellerBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
		CachedBuffers.partialFacing(getCurrentModel(be), be.getBlockState(), Direction.UP).light(light).renderInto(ms, buffer.getBuffer(RenderType.solid()));
	}

	@Override
	public PartialModel getCurrentModel(SmartPropellerBlockEntity be) {
		return be.getBlockState().getValue(SmartPropellerBlock.REVERSED) ? AeroPartialModels.SMART_PROPELLER_REVERSED : AeroPartialModels.SMART_PROPELLER;
	}
}

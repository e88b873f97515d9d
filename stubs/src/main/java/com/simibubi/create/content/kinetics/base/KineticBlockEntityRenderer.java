// Stand-in for Create's KineticBlockEntityRenderer.
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;

import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

public class KineticBlockEntityRenderer<T extends KineticBlockEntity> {
	public KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {}

	/**
	 * Draws nothing in this stub, unlike Create, whose version draws the rotating model.
	 */
	public void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {}

	public static <T extends KineticBlockEntity> SuperByteBuffer kineticRotationTransform(SuperByteBuffer buffer, T be, Direction.Axis axis, float angle, int light) {
		return buffer.light(light).rotateCentered(angle, Direction.get(Direction.AxisDirection.POSITIVE, axis));
	}
}

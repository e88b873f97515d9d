// Stand-in for Catnip's SuperByteBuffer.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.core.Direction;

import org.joml.Matrix4f;

public class SuperByteBuffer {
	private final PartialModel model;
	private final Matrix4f transform = new Matrix4f();
	private int color = 0xFFFFFFFF;
	private int light;

	public SuperByteBuffer(PartialModel model) {
		this.model = model;
	}

	public SuperByteBuffer light(int packedLight) {
		light = packedLight;
		return this;
	}

	public SuperByteBuffer translate(float x, float y, float z) {
		transform.translate(x, y, z);
		return this;
	}

	public SuperByteBuffer rotateCentered(float radians, Direction axis) {
		transform.translate(0.5f, 0.5f, 0.5f).rotate(radians, axis.step()).translate(-0.5f, -0.5f, -0.5f);
		return this;
	}

	public SuperByteBuffer color(int red, int green, int blue, int alpha) {
		color = alpha << 24 | red << 16 | green << 8 | blue;
		return this;
	}

	/**
	 * Hands the whole model to the consumer with one matrix, where Catnip writes each vertex.
	 */
	public void renderInto(PoseStack poseStack, VertexConsumer consumer) {
		consumer.putModel(model, new Matrix4f(poseStack.pose).mul(transform), color, light);
	}
}

// Stand-in for Flywheel's SimpleMaterial.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.DepthTest;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;

import net.minecraft.resources.ResourceLocation;

public class SimpleMaterial implements Material {
	public ResourceLocation texture;
	public DepthTest depthTest = DepthTest.LEQUAL;
	public Transparency transparency = Transparency.OPAQUE;
	public WriteMask writeMask = WriteMask.COLOR_DEPTH;
	public boolean backfaceCulling = true;

	public static SimpleMaterial builder() {
		return new SimpleMaterial();
	}

	public SimpleMaterial texture(ResourceLocation texture) {
		this.texture = texture;
		return this;
	}

	public SimpleMaterial depthTest(DepthTest depthTest) {
		this.depthTest = depthTest;
		return this;
	}

	public SimpleMaterial transparency(Transparency transparency) {
		this.transparency = transparency;
		return this;
	}

	public SimpleMaterial writeMask(WriteMask writeMask) {
		this.writeMask = writeMask;
		return this;
	}

	public SimpleMaterial backfaceCulling(boolean backfaceCulling) {
		this.backfaceCulling = backfaceCulling;
		return this;
	}

	/**
	 * Returns this same mutable object; Flywheel's builder makes a separate immutable material.
	 */
	public SimpleMaterial build() {
		return this;
	}
}

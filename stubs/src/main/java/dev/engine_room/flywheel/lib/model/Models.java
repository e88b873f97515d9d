// Stand-in for Flywheel's Models.
package dev.engine_room.flywheel.lib.model;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.inventory.InventoryMenu;

import org.joml.Vector4f;
import org.joml.Vector4fc;

public class Models {
	private static final Map<PartialModel, Model> MODELS = new ConcurrentHashMap<>();

	/**
	 * Mesh is the partial itself and the sphere is fixed; Flywheel bakes both.
	 */
	public static Model partial(PartialModel partial) {
		return MODELS.computeIfAbsent(partial, p -> new BakedModel(List.of(new Model.ConfiguredMesh(
				SimpleMaterial.builder().texture(InventoryMenu.BLOCK_ATLAS).build(), p)), new Vector4f(0.5f, 0.5f, 0.5f, 0.866f)));
	}

	private record BakedModel(List<ConfiguredMesh> meshes, Vector4fc boundingSphere) implements Model {}
}

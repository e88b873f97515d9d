// Stand-in for Flywheel's PartialModel, which is its own mesh here.
package dev.engine_room.flywheel.lib.model.baked;

import dev.engine_room.flywheel.api.model.Mesh;

public record PartialModel(String name) implements Mesh {
	@Override
	public String toString() {
		return name;
	}
}

// Stand-in for Flywheel's Instancer.
package dev.engine_room.flywheel.api.instance;

import dev.engine_room.flywheel.api.model.Model;

import java.util.List;

public record Instancer<I extends Instance>(InstanceType<I> type, Model model, List<I> instances) {
	public I createInstance() {
		I instance = type.create();
		instances.add(instance);
		return instance;
	}
}

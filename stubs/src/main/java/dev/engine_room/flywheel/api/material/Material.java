// Stand-in for Flywheel's Material.
package dev.engine_room.flywheel.api.material;

public interface Material {}

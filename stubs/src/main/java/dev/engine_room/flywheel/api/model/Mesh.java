// Stand-in for Flywheel's Mesh.
package dev.engine_room.flywheel.api.model;

public interface Mesh {}

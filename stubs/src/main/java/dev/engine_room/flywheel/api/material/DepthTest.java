// Stand-in for Flywheel's DepthTest.
package dev.engine_room.flywheel.api.material;

public enum DepthTest { LEQUAL }

// Stand-in for Flywheel's Transparency.
package dev.engine_room.flywheel.api.material;

public enum Transparency { OPAQUE, TRANSLUCENT }

// Stand-in for Flywheel's WriteMask.
package dev.engine_room.flywheel.api.material;

public enum WriteMask { COLOR, COLOR_DEPTH }

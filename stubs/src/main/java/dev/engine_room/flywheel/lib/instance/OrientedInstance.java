// Stand-in for Flywheel's OrientedInstance.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.Instance;

import org.joml.Quaternionfc;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public class OrientedInstance implements Instance, FlatLit {
	public final Vector3f position = new Vector3f();
	public final Quaternionf rotation = new Quaternionf();
	public int alpha = 255;
	public int light;
	public boolean visible = true;
	public boolean deleted;

	public OrientedInstance position(Vector3fc pos) {
		position.set(pos);
		return this;
	}

	public OrientedInstance position(float x, float y, float z) {
		position.set(x, y, z);
		return this;
	}

	public OrientedInstance rotation(Quaternionfc q) {
		rotation.set(q);
		return this;
	}

	public OrientedInstance identityRotation() {
		rotation.identity();
		return this;
	}

	public OrientedInstance rotate(float angle, float x, float y, float z) {
		rotation.rotateAxis(angle, x, y, z);
		return this;
	}

	public OrientedInstance rotate(Quaternionfc q) {
		rotation.mul(q);
		return this;
	}

	/**
	 * Keeps only alpha; Flywheel's also stores red, green and blue.
	 */
	public OrientedInstance color(int red, int green, int blue, int alpha) {
		this.alpha = alpha;
		return this;
	}

	@Override
	public OrientedInstance light(int packedLight) {
		light = packedLight;
		return this;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setChanged() {
		// Nothing to upload: readers see the fields.
	}

	public void delete() {
		deleted = true;
	}
}

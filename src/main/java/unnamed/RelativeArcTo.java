/*
 * Immutable value for a relative arc command: two ellipse radii, theta, two boolean flags and a
 * start offset. The constructor passes 3 to GeometryCommand, and equals, hashCode and toString are
 * all based on these seven fields.
 */
package unnamed;

public final class RelativeArcTo extends GeometryCommand {
	public final float horizontalEllipseRadius;
	public final float verticalEllipseRadius;
	public final float theta;
	public final boolean isMoreThanHalf;
	public final boolean isPositiveArc;
	public final float arcStartDx;
	public final float arcStartDy;

	public RelativeArcTo(float horizontalEllipseRadius, float verticalEllipseRadius, float theta, boolean isMoreThanHalf, boolean isPositiveArc, float arcStartDx, float arcStartDy) {
		super(3);
		this.horizontalEllipseRadius = horizontalEllipseRadius;
		this.verticalEllipseRadius = verticalEllipseRadius;
		this.theta = theta;
		this.isMoreThanHalf = isMoreThanHalf;
		this.isPositiveArc = isPositiveArc;
		this.arcStartDx = arcStartDx;
		this.arcStartDy = arcStartDy;
	}

	/**
	 * Compares every field; Float.compare treats NaN as equal to NaN and 0.0f as different from
	 * -0.0f, unlike ==, which keeps equals consistent with Float.hashCode.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof RelativeArcTo)) {
			return false;
		} else {
			RelativeArcTo arc = (RelativeArcTo)other;
			if (Float.compare(this.horizontalEllipseRadius, arc.horizontalEllipseRadius) != 0) {
				return false;
			} else if (Float.compare(this.verticalEllipseRadius, arc.verticalEllipseRadius) != 0) {
				return false;
			} else if (Float.compare(this.theta, arc.theta) != 0) {
				return false;
			} else if (this.isMoreThanHalf != arc.isMoreThanHalf) {
				return false;
			} else if (this.isPositiveArc != arc.isPositiveArc) {
				return false;
			} else if (Float.compare(this.arcStartDx, arc.arcStartDx) != 0) {
				return false;
			} else {
				return Float.compare(this.arcStartDy, arc.arcStartDy) == 0;
			}
		}
	}

	/**
	 * Folds the seven field hashes in declaration order, multiplying the running result by 31
	 * before each addition, so equal arcs always get equal hashes.
	 */
	public int hashCode() {
		int result = Float.hashCode(this.horizontalEllipseRadius);
		result = result * 31 + Float.hashCode(this.verticalEllipseRadius);
		result = result * 31 + Float.hashCode(this.theta);
		result = result * 31 + Boolean.hashCode(this.isMoreThanHalf);
		result = result * 31 + Boolean.hashCode(this.isPositiveArc);
		result = result * 31 + Float.hashCode(this.arcStartDx);
		result = result * 31 + Float.hashCode(this.arcStartDy);
		return result;
	}

	/**
	 * Lists every field by name in declaration order, in the form
	 * RelativeArcTo(horizontalEllipseRadius=..., ..., arcStartDy=...).
	 */
	public String toString() {
		return "RelativeArcTo(horizontalEllipseRadius=" + this.horizontalEllipseRadius + ", verticalEllipseRadius=" + this.verticalEllipseRadius + ", theta=" + this.theta + ", isMoreThanHalf=" + this.isMoreThanHalf + ", isPositiveArc=" + this.isPositiveArc + ", arcStartDx=" + this.arcStartDx + ", arcStartDy=" + this.arcStartDy + ')';
	}
}

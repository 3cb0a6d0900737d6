package com.drabetro.cloud.gongyi.views.tagcloud.geometry;

/**
 * Representation of a single point in 3D space.
 */
public class Point3DF {

	/**
	 * The coordinates of the point.
	 */
	public float x, y, z;

	/**
	 * 构造函数.
	 *
	 * @param fTempX 初始x轴
	 * @param fTempY 初始y轴
	 * @param fTempZ 初始z轴
	 */
	public Point3DF(float fTempX, float fTempY, float fTempZ) {
		this.x = fTempX;
		this.y = fTempY;
		this.z = fTempZ;
	}

	@Override
	public String toString() {
		// Yields text such as "Point3DF(1.0, 2.0, 3.0)", using Java's default float formatting.
		return new StringBuilder().append("Point3DF(").append(this.x)
				.append(", ").append(this.y).append(", ").append(this.z)
				.append(")").toString();
	}
}

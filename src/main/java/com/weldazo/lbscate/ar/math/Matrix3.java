package com.weldazo.lbscate.ar.math;

/**
 * A 3x3 float matrix; m<row><column>. A new matrix is all zeros.
 */
public final class Matrix3 {
	public float m00, m01, m02;
	public float m10, m11, m12;
	public float m20, m21, m22;

	/** Sets the nine entries, row by row. */
	public final void set(float m00, float m01, float m02, float m10, float m11, float m12,
			float m20, float m21, float m22) {
		this.m00 = m00;
		this.m01 = m01;
		this.m02 = m02;
		this.m10 = m10;
		this.m11 = m11;
		this.m12 = m12;
		this.m20 = m20;
		this.m21 = m21;
		this.m22 = m22;
	}

	public final void setIdentity() {
		set(1, 0, 0, 0, 1, 0, 0, 0, 1);
	}

	/** this = this x other. */
	public final void multiply(Matrix3 o) {
		set(m00 * o.m00 + m01 * o.m10 + m02 * o.m20,
				m00 * o.m01 + m01 * o.m11 + m02 * o.m21,
				m00 * o.m02 + m01 * o.m12 + m02 * o.m22,
				m10 * o.m00 + m11 * o.m10 + m12 * o.m20,
				m10 * o.m01 + m11 * o.m11 + m12 * o.m21,
				m10 * o.m02 + m11 * o.m12 + m12 * o.m22,
				m20 * o.m00 + m21 * o.m10 + m22 * o.m20,
				m20 * o.m01 + m21 * o.m11 + m22 * o.m21,
				m20 * o.m02 + m21 * o.m12 + m22 * o.m22);
	}

	/** Multiplies every entry by s. */
	public final void scale(float s) {
		set(m00 * s, m01 * s, m02 * s, m10 * s, m11 * s, m12 * s, m20 * s, m21 * s, m22 * s);
	}

	public final void copyFrom(Matrix3 o) {
		set(o.m00, o.m01, o.m02, o.m10, o.m11, o.m12, o.m20, o.m21, o.m22);
	}
}

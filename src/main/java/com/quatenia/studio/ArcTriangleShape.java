/*
 * Edge treatment that adds one arc and two straight lines to a path builder, placed symmetrically
 * around startX and scaled by the stored radius.
 */
package com.quatenia.studio;

public final class ArcTriangleShape extends EdgeTreatment {
    public final float radius;

    public ArcTriangleShape(float f) {
        super(0);
        // Stores the radius 0.001 smaller than passed, so 10f becomes 9.999f.
        this.radius = f - 0.001f;
    }

    @Override
    public final void getEdgePath(float horizontalEdge, float startX, float zeroValue, PathBuilder pathBuilder) {
        double dx = Math.pow(radius, 2.0);
        double squareRoot = Math.sqrt(2.0) * radius;

        // Half of radius times the square root of 2. For radius 10 this is about 7.07, the
        // horizontal distance of both side points from startX.
        float arcCenterX = (float) (squareRoot / 2.0);

        float centerX = startX - arcCenterX;
        // Equals -(√2−1)r plus the square root of r² minus r²/2. For r = 10 that is −4.14 + 7.07 ≈
        // 2.93.
        float arcCenterY = (float) (-(Math.sqrt(2.0) * radius - radius)) + (float) Math.sqrt(dx - Math.pow(arcCenterX, 2.0));

        // Shadows the field with the peak height −(√2−1)r, about −4.14 for r = 10.
        float radius = (float) (-(this.radius * Math.sqrt(2.0) - this.radius));

        pathBuilder.arcTo(centerX, arcCenterY, 270.0f, 0.0f);
        pathBuilder.lineTo(startX, radius);
        pathBuilder.lineTo(startX + arcCenterX, arcCenterY);
    }
}

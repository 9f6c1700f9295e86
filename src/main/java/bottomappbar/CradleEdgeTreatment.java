/*
 * Shapes an edge as a straight line with a circular cutout, or cradle, bent around a centre point,
 * with rounded corners where the cutout meets the edge. The fields set the cutout's size and
 * position, and getEdgePath reads them each time the path is built. cornerRadius starts at zero,
 * so the edge stays straight until setCornerRadius is called.
 */
package bottomappbar;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.shape.ShapePath;

import com.google.android.material.shape.EdgeTreatment;

public class CradleEdgeTreatment extends EdgeTreatment implements Cloneable {
    private static final int ANGLE_STRAIGHT = 180;
    private static final int ANGLE_90 = 90;
    private static final int ANGLE_180 = 180;
    private static final int ANGLE_270 = 270;
    private float cradleWidth;
    private float fabMargin;
    private float horizontalOffset;
    private float cornerRadius;
    private float cradleVerticalOffset;

    public CradleEdgeTreatment(float cradleWidth, float fabMargin, float cradleVerticalOffset) {
        this.cradleWidth = cradleWidth;
        this.fabMargin = fabMargin;
        this.setCradleVerticalOffset(cradleVerticalOffset);
        // The cutout starts centred, and cornerRadius keeps its default of zero, which gives a
        // straight edge.
        this.horizontalOffset = 0.0F;
    }

    /**
     * Draws a straight edge with a circular cutout (cradle) around the centre,
     * scaled by the interpolation; falls back to a straight line when no cutout fits.
     */
    @Override
    public void getEdgePath(float length, float center, float interpolation, @NonNull ShapePath shapePath) {
        if (this.cornerRadius == 0.0F) {
            shapePath.lineTo(length, 0.0F);
        } else {
            // Example: cradleWidth 10 and cornerRadius 4 give cutoutRadius (20 + 4) / 2 = 12.
            float cutoutRadius = (this.cradleWidth * 2.0F + this.cornerRadius) / 2.0F;
            float cutoutDiameter = interpolation * this.fabMargin;
            float cutoutCenterPosition = center + this.horizontalOffset;
            // At interpolation 0 this equals cutoutRadius, which fails the check below and draws a
            // straight line. At interpolation 1 it equals cradleVerticalOffset.
            float verticalOffset = (1.0F - interpolation) * cutoutRadius + interpolation * this.cradleVerticalOffset;
            // The circle is centred verticalOffset above the edge, so an offset of at least its
            // radius means it never dips below the edge line. Keeping the offset under the radius
            // also keeps the square root argument positive.
            if (verticalOffset / cutoutRadius >= 1.0F) {
                shapePath.lineTo(length, 0.0F);
            } else {
                float arcIntersectionOnYAxis = verticalOffset + cutoutDiameter;
                float cutoutRadiusWithOffset = cutoutRadius + cutoutDiameter;
                // Continuing the example with fabMargin 2, interpolation 1 and offset 0: sqrt(14²
                // − 2²) = sqrt(192) ≈ 13.86 from the centre to each intersection.
                float differenceBetweenCutoutAndEdgeOrigins = (float)Math.sqrt((double)(cutoutRadiusWithOffset * cutoutRadiusWithOffset - arcIntersectionOnYAxis * arcIntersectionOnYAxis));
                float cutoutLeftIntersectionOnXAxis = cutoutCenterPosition - differenceBetweenCutoutAndEdgeOrigins;
                float cutoutRightIntersectionOnXAxis = cutoutCenterPosition + differenceBetweenCutoutAndEdgeOrigins;
                // In the example this is atan(13.86 / 2) ≈ 81.8°, leaving a sweep of about 8.2°.
                float cutoutAngle = (float)Math.toDegrees(Math.atan((double)(differenceBetweenCutoutAndEdgeOrigins / arcIntersectionOnYAxis)));
                float cutoutArcSweep = 90.0F - cutoutAngle;
                shapePath.lineTo(cutoutLeftIntersectionOnXAxis, 0.0F);
                float leftInterpolatedCornerEdge = cutoutDiameter * 2.0F;
                // The left corner arc sits in a box of height 2 × cutoutDiameter below the edge,
                // starting at its top (270°) and turning cutoutAngle degrees into the cutout.
                shapePath.addArc(cutoutLeftIntersectionOnXAxis - cutoutDiameter, 0.0F, cutoutLeftIntersectionOnXAxis + cutoutDiameter, 0.0F + leftInterpolatedCornerEdge, 270.0F, cutoutAngle);
                // The cutout arc starts at 180 − sweep and has a negative sweep (−163.6° in the
                // example), so it runs counterclockwise under the centre to the right side.
                shapePath.addArc(cutoutCenterPosition - cutoutRadius, -cutoutRadius - verticalOffset, cutoutCenterPosition + cutoutRadius, cutoutRadius - verticalOffset, 180.0F - cutoutArcSweep, cutoutArcSweep * 2.0F - 180.0F);
                // Mirrors the left corner, ending at 270° so the path leaves flat onto the edge.
                shapePath.addArc(cutoutRightIntersectionOnXAxis - cutoutDiameter, 0.0F, cutoutRightIntersectionOnXAxis + cutoutDiameter, 0.0F + leftInterpolatedCornerEdge, 270.0F - cutoutAngle, cutoutAngle);
                shapePath.lineTo(length, 0.0F);
            }
        }
    }

    public float getCradleVerticalOffset() {
        return this.cradleVerticalOffset;
    }

    public float getCradleWidth() {
        return this.cradleWidth;
    }

    public float getFabMargin() {
        return this.fabMargin;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public float getCornerRadius() {
        return this.cornerRadius;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public float getHorizontalOffset() {
        return this.horizontalOffset;
    }

    public void setCradleVerticalOffset(@FloatRange(
            from = 0.0D
    ) float verticalOffset) {
        if (verticalOffset < 0.0F) {
            // Negative offsets are rejected here, which also covers the constructor because it
            // calls this setter.
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        } else {
            this.cradleVerticalOffset = verticalOffset;
        }
    }

    public void setCradleWidth(float width) {
        this.cradleWidth = width;
    }

    public void setFabMargin(float margin) {
        this.fabMargin = margin;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
    }

    public void setHorizontalOffset(float horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }
}

/*
 * Draws SVG path data onto an Android Path. Each instance holds one command letter and its numeric
 * arguments, and toPath walks an array of instances in order. The current point, last control
 * point and subpath start are kept in a six-float array that each node reads on entry and writes
 * back on exit, so relative coordinates, smooth-curve reflection and Z carry across nodes. Arc
 * commands are passed to drawArc, which finds the ellipse center and angles and emits cubic Bezier
 * pieces.
 */
package com.quatenia.studio;

import android.graphics.Path;
import android.util.Log;

public final class SvgPathParser {
    public char command;
    /**
     * The arguments may hold several groups back to back, which toPath consumes in steps fixed by
     * the command letter.
     */
    public float[] params;

    // Approximates an elliptical arc from (x0, y0) to (x1, y1) with cubic Bezier segments.
    public static void drawArc(Path target, float x0, float y0, float x1, float y1, float radiusA, float radiusB,
            float rotation, boolean isMoreThanHalf, boolean isPositiveArc) {
        // Precondition: the path's current point must already be (x0, y0), because every cubicTo
        // starts from it.
        double radians = Math.toRadians(rotation);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double currentX = x0;
        double currentY = y0;
        double radiusX = radiusA;
        // These lines rotate both endpoints by minus the rotation and divide by the radii, which
        // turns the ellipse into a unit circle.
        double x0p = (currentY * sin + currentX * cos) / radiusX;
        double radiusY = radiusB;
        double y0p = (currentY * cos + -x0 * sin) / radiusY;
        double endY = y1;
        double x1p = (endY * sin + x1 * cos) / radiusX;
        double y1p = (endY * cos + -x1 * sin) / radiusY;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double midX = (x0p + x1p) / 2.0;
        double midY = (y0p + y1p) / 2.0;
        // This is the squared chord length in unit-circle space. Zero means the endpoints
        // coincide, and nothing is drawn.
        double distanceSquared = dy * dy + dx * dx;
        if (distanceSquared == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // The center lies on the chord's perpendicular bisector, sqrt(1 - d^2/4) from the
        // midpoint. Scaling the chord vector by sqrt(1/d^2 - 1/4) gives a vector of exactly that
        // length. A negative value means the chord is longer than the diameter, so the radii are
        // too small.
        double discriminant = 1.0 / distanceSquared - 0.25;
        if (discriminant < 0.0) {
            Log.w("PathParser", "Points are too far apart " + distanceSquared);
            // Scales the radii to just over half the chord and retries. For d^2 = 9, adjust = 3 /
            // 1.99999 ≈ 1.5000075, the new unit-space chord is about 1.99999, and the discriminant
            // turns slightly positive.
            float adjust = (float) (Math.sqrt(distanceSquared) / 1.99999);
            drawArc(target, x0, y0, x1, y1, radiusA * adjust, radiusB * adjust, rotation, isMoreThanHalf, isPositiveArc);
            return;
        }
        double root = Math.sqrt(discriminant);
        double scaledDx = dx * root;
        double scaledDy = root * dy;
        double centerXp;
        double centerYp;
        // The two candidate centers mirror each other across the chord; equal flags pick one side
        // and differing flags pick the other.
        if (isMoreThanHalf == isPositiveArc) {
            centerXp = midX - scaledDy;
            centerYp = midY + scaledDx;
        } else {
            centerXp = midX + scaledDy;
            centerYp = midY - scaledDx;
        }
        double eta = Math.atan2(y0p - centerYp, x0p - centerXp);
        double sweep = Math.atan2(y1p - centerYp, x1p - centerXp) - eta;
        // Adds or removes a full turn so the sweep's sign matches the direction flag; a sweep of
        // -pi/2 with isPositiveArc true becomes 3pi/2.
        if (isPositiveArc != sweep >= 0.0) {
            if (sweep > 0.0) {
                sweep -= 6.283185307179586;
            } else {
                sweep += 6.283185307179586;
            }
        }
        // Reverses the unit-space mapping, scaling by the radii and then rotating by the rotation
        // angle, to place the center in path coordinates.
        double scaledCenterX = centerXp * radiusX;
        double scaledCenterY = centerYp * radiusY;
        double centerX = scaledCenterX * cos - scaledCenterY * sin;
        double centerY = scaledCenterY * cos + scaledCenterX * sin;
        // Uses enough pieces that none covers more than pi/4 of angle, so a sweep of 3pi/2 gives 6
        // pieces.
        int segments = (int) Math.ceil(Math.abs(sweep * 4.0 / 3.141592653589793));
        double cosPhi = Math.cos(radians);
        double sinPhi = Math.sin(radians);
        double cosEta = Math.cos(eta);
        double sinEta = Math.sin(eta);
        double negRadiusX = -radiusX;
        double negRadiusXCos = negRadiusX * cosPhi;
        double radiusYSin = radiusY * sinPhi;
        // The derivative of the ellipse point with respect to the angle at the start; this tangent
        // places the first control point.
        double derivativeX = negRadiusXCos * sinEta - radiusYSin * cosEta;
        double negRadiusXSin = negRadiusX * sinPhi;
        double radiusYCos = radiusY * cosPhi;
        double derivativeY = cosEta * radiusYCos + sinEta * negRadiusXSin;
        double step = sweep / segments;
        int segment = 0;
        while (segment < segments) {
            double nextEta = eta + step;
            double sinNext = Math.sin(nextEta);
            double cosNext = Math.cos(nextEta);
            double nextX = radiusX * cosPhi * cosNext + centerX - radiusYSin * sinNext;
            double nextY = radiusYCos * sinNext + (radiusX * sinPhi * cosNext + centerY);
            double nextDerivativeX = negRadiusXCos * sinNext - radiusYSin * cosNext;
            double nextDerivativeY = cosNext * radiusYCos + sinNext * negRadiusXSin;
            double delta = nextEta - eta;
            double tanHalf = Math.tan(delta / 2.0);
            double sinDelta = Math.sin(delta);
            // Sets how far the control points sit along the tangents for a piece spanning delta.
            // For a pi/4 piece, tan(pi/8) ≈ 0.41421 gives alpha ≈ (2.12479 - 1) × 0.70711 / 3 ≈
            // 0.26512.
            double alpha = (Math.sqrt(tanHalf * 3.0 * tanHalf + 4.0) - 1.0) * sinDelta / 3.0;
            target.rLineTo(0.0F, 0.0F);
            // The first control point steps forward along the start tangent, the second steps back
            // along the end tangent, and the piece ends at the ellipse point for nextEta.
            target.cubicTo((float) (derivativeX * alpha + currentX), (float) (derivativeY * alpha + currentY),
                    (float) (nextX - alpha * nextDerivativeX), (float) (nextY - alpha * nextDerivativeY),
                    (float) nextX, (float) nextY);
            segment++;
            eta = nextEta;
            derivativeY = nextDerivativeY;
            derivativeX = nextDerivativeX;
            currentX = nextX;
            currentY = nextY;
        }
    }

    public static void toPath(SvgPathParser[] nodes, Path path) {
        // current x, current y, control x, control y, subpath start x, subpath start y
        float[] current = new float[6];
        // Starts as 'm' so that a leading S, s, T or t finds no earlier curve to reflect.
        char previousCommand = 'm';
        for (int index = 0; index < nodes.length; index++) {
            SvgPathParser node = nodes[index];
            char command = node.command;
            float[] values = node.params;
            float currentX = current[0];
            float currentY = current[1];
            float ctrlPointX = current[2];
            float ctrlPointY = current[3];
            float segmentStartX = current[4];
            float segmentStartY = current[5];
            int increment;
            // increment is the number of arguments one command group uses. When params holds
            // several groups the command repeats, so L with four values draws two lines. The
            // argument count must be a multiple of increment: C with eight values would read index
            // 11 and throw ArrayIndexOutOfBoundsException.
            switch (command) {
                case 'A':
                case 'a':
                    increment = 7;
                    break;
                case 'C':
                case 'c':
                    increment = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    increment = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    increment = 4;
                    break;
                case 'Z':
                case 'z':
                    // Closing returns the pen to the subpath start and makes that point both the
                    // current point and the control point for what follows.
                    path.close();
                    path.moveTo(segmentStartX, segmentStartY);
                    currentX = segmentStartX;
                    ctrlPointX = currentX;
                    currentY = segmentStartY;
                    ctrlPointY = currentY;
                    // falls through
                default:
                    increment = 2;
                    break;
            }
            int k = 0;
            while (k < values.length) {
                if (command == 'A') {
                    drawArc(path, currentX, currentY, values[k + 5], values[k + 6], values[k], values[k + 1],
                            values[k + 2], values[k + 3] != 0.0F, values[k + 4] != 0.0F);
                    currentX = values[k + 5];
                    currentY = values[k + 6];
                    ctrlPointY = currentY;
                    ctrlPointX = currentX;
                } else if (command == 'C') {
                    path.cubicTo(values[k], values[k + 1], values[k + 2], values[k + 3], values[k + 4], values[k + 5]);
                    currentX = values[k + 4];
                    currentY = values[k + 5];
                    ctrlPointX = values[k + 2];
                    ctrlPointY = values[k + 3];
                } else if (command == 'H') {
                    path.lineTo(values[k], currentY);
                    currentX = values[k];
                } else if (command == 'Q') {
                    path.quadTo(values[k], values[k + 1], values[k + 2], values[k + 3]);
                    ctrlPointX = values[k];
                    ctrlPointY = values[k + 1];
                    currentX = values[k + 2];
                    currentY = values[k + 3];
                } else if (command == 'V') {
                    path.lineTo(currentX, values[k]);
                    currentY = values[k];
                } else if (command == 'a') {
                    drawArc(path, currentX, currentY, values[k + 5] + currentX, values[k + 6] + currentY, values[k],
                            values[k + 1], values[k + 2], values[k + 3] != 0.0F, values[k + 4] != 0.0F);
                    currentX += values[k + 5];
                    currentY += values[k + 6];
                    ctrlPointY = currentY;
                    ctrlPointX = currentX;
                } else if (command == 'c') {
                    path.rCubicTo(values[k], values[k + 1], values[k + 2], values[k + 3], values[k + 4], values[k + 5]);
                    // The control point is stored in absolute coordinates and computed before the
                    // current point moves, because the relative offsets are measured from the old
                    // point.
                    ctrlPointX = currentX + values[k + 2];
                    ctrlPointY = currentY + values[k + 3];
                    currentX += values[k + 4];
                    currentY = values[k + 5] + currentY;
                } else if (command == 'h') {
                    path.rLineTo(values[k], 0.0F);
                    currentX += values[k];
                } else if (command == 'q') {
                    path.rQuadTo(values[k], values[k + 1], values[k + 2], values[k + 3]);
                    ctrlPointX = currentX + values[k];
                    ctrlPointY = values[k + 1] + currentY;
                    currentX += values[k + 2];
                    currentY += values[k + 3];
                } else if (command == 'v') {
                    path.rLineTo(0.0F, values[k]);
                    currentY += values[k];
                } else if (command == 'L') {
                    path.lineTo(values[k], values[k + 1]);
                    currentX = values[k];
                    currentY = values[k + 1];
                } else if (command == 'M') {
                    currentX = values[k];
                    currentY = values[k + 1];
                    // Pairs after the first in a move command are implicit line-tos, and only the
                    // first pair starts a subpath and is recorded as its start. M 0 0 10 10 gives
                    // moveTo(0, 0) and then lineTo(10, 10).
                    if (k > 0) {
                        path.lineTo(currentX, currentY);
                    } else {
                        path.moveTo(currentX, currentY);
                        segmentStartY = currentY;
                        segmentStartX = currentX;
                    }
                } else if (command == 'S') {
                    // After a cubic, the first control point is the previous second control point
                    // reflected through the current point: current (10, 10) and control (8, 6)
                    // give (12, 14). Otherwise it is the current point itself. currentX and
                    // currentY hold this point until the end point is stored.
                    if (previousCommand == 'c' || previousCommand == 's' || previousCommand == 'C'
                            || previousCommand == 'S') {
                        currentY = currentY * 2.0F - ctrlPointY;
                        currentX = currentX * 2.0F - ctrlPointX;
                    }
                    path.cubicTo(currentX, currentY, values[k], values[k + 1], values[k + 2], values[k + 3]);
                    ctrlPointX = values[k];
                    ctrlPointY = values[k + 1];
                    currentX = values[k + 2];
                    currentY = values[k + 3];
                } else if (command == 'T') {
                    if (previousCommand != 'q' && previousCommand != 't' && previousCommand != 'Q'
                            && previousCommand != 'T') {
                        // With no preceding quadratic the control point is the current point. The
                        // reflected point is kept so that a chain of T commands keeps reflecting.
                        ctrlPointX = currentX;
                        ctrlPointY = currentY;
                    } else {
                        ctrlPointX = currentX * 2.0F - ctrlPointX;
                        ctrlPointY = currentY * 2.0F - ctrlPointY;
                    }
                    path.quadTo(ctrlPointX, ctrlPointY, values[k], values[k + 1]);
                    currentX = values[k];
                    currentY = values[k + 1];
                } else if (command == 'l') {
                    path.rLineTo(values[k], values[k + 1]);
                    currentX += values[k];
                    currentY += values[k + 1];
                } else if (command == 'm') {
                    float deltaX = values[k];
                    currentX += deltaX;
                    float deltaY = values[k + 1];
                    currentY += deltaY;
                    if (k > 0) {
                        path.rLineTo(deltaX, deltaY);
                    } else {
                        path.rMoveTo(deltaX, deltaY);
                        segmentStartY = currentY;
                        segmentStartX = currentX;
                    }
                } else if (command == 's') {
                    float reflectedX;
                    float reflectedY;
                    if (previousCommand != 'c' && previousCommand != 's' && previousCommand != 'C'
                            && previousCommand != 'S') {
                        reflectedX = 0.0F;
                        reflectedY = 0.0F;
                    } else {
                        reflectedY = currentY - ctrlPointY;
                        reflectedX = currentX - ctrlPointX;
                    }
                    path.rCubicTo(reflectedX, reflectedY, values[k], values[k + 1], values[k + 2], values[k + 3]);
                    ctrlPointX = currentX + values[k];
                    ctrlPointY = currentY + values[k + 1];
                    currentX += values[k + 2];
                    currentY = values[k + 3] + currentY;
                } else if (command == 't') {
                    float reflectedY;
                    float reflectedX;
                    if (previousCommand != 'q' && previousCommand != 't' && previousCommand != 'Q'
                            && previousCommand != 'T') {
                        reflectedY = 0.0F;
                        reflectedX = 0.0F;
                    } else {
                        reflectedX = currentX - ctrlPointX;
                        reflectedY = currentY - ctrlPointY;
                    }
                    path.rQuadTo(reflectedX, reflectedY, values[k], values[k + 1]);
                    ctrlPointX = reflectedX + currentX;
                    ctrlPointY = reflectedY + currentY;
                    currentX += values[k];
                    currentY += values[k + 1];
                }
                k += increment;
                // Updating this for each group lets the second group of one S or T node reflect
                // the curve drawn by the first group.
                previousCommand = command;
            }
            // Written back so the next node starts from this node's final point, control point and
            // subpath start.
            current[0] = currentX;
            current[1] = currentY;
            current[2] = ctrlPointX;
            current[3] = ctrlPointY;
            current[4] = segmentStartX;
            current[5] = segmentStartY;
            previousCommand = nodes[index].command;
        }
    }
}

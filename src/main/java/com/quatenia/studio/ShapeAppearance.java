/*
 * Mutable description of a shape's four corner treatments, four corner sizes and four edge
 * treatments, which toBuilder hands to a ShapeAppearance2.
 */
package com.quatenia.studio;

public final class ShapeAppearance {
  public CornerTreatment topLeftCorner;
  public CornerTreatment topRightCorner;
  public CornerTreatment bottomRightCorner;
  public CornerTreatment bottomLeftCorner;
  public CornerSize topLeftCornerSize;
  public CornerSize topRightCornerSize;
  public CornerSize bottomRightCornerSize;
  public CornerSize bottomLeftCornerSize;
  public EdgeTreatment topEdge;
  public EdgeTreatment rightEdge;
  public EdgeTreatment bottomEdge;
  public EdgeTreatment leftEdge;

  public static void checkCornerTreatment(CornerTreatment corner) {
    if (!(corner instanceof RoundedCornerTreatment)) {
      boolean isCut = corner instanceof CutCornerTreatment;
    }
  }

  /**
   * Copies references, not objects, so the result shares every treatment and size with this
   * instance. The edges go to ShapeAppearance2's corner-named fields: top to topLeftEdge, right to
   * topRightEdge, bottom to bottomRightEdge and left to bottomLeftEdge.
   */
  public final ShapeAppearance2 toBuilder() {
    ShapeAppearance2 shapeAppearance2 = new ShapeAppearance2(0);
    shapeAppearance2.topLeftCorner = topLeftCorner;
    shapeAppearance2.topRightCorner = topRightCorner;
    shapeAppearance2.bottomRightCorner = bottomRightCorner;
    shapeAppearance2.bottomLeftCorner = bottomLeftCorner;
    shapeAppearance2.topLeftCornerSize = topLeftCornerSize;
    shapeAppearance2.topRightCornerSize = topRightCornerSize;
    shapeAppearance2.bottomRightCornerSize = bottomRightCornerSize;
    shapeAppearance2.bottomLeftCornerSize = bottomLeftCornerSize;
    shapeAppearance2.topLeftEdge = topEdge;
    shapeAppearance2.topRightEdge = rightEdge;
    shapeAppearance2.bottomRightEdge = bottomEdge;
    shapeAppearance2.bottomLeftEdge = leftEdge;
    return shapeAppearance2;
  }

  /**
   * Defaults to a rounded treatment with absolute size 0 on every corner and an EdgeTreatment(0)
   * on each side.
   */
  public ShapeAppearance() {
    topLeftCorner = new RoundedCornerTreatment();
    topRightCorner = new RoundedCornerTreatment();
    bottomRightCorner = new RoundedCornerTreatment();
    bottomLeftCorner = new RoundedCornerTreatment();
    topLeftCornerSize = new AbsoluteCornerSize(0.0F);
    topRightCornerSize = new AbsoluteCornerSize(0.0F);
    bottomRightCornerSize = new AbsoluteCornerSize(0.0F);
    bottomLeftCornerSize = new AbsoluteCornerSize(0.0F);
    topEdge = new EdgeTreatment(0);
    rightEdge = new EdgeTreatment(0);
    bottomEdge = new EdgeTreatment(0);
    leftEdge = new EdgeTreatment(0);
  }

  /**
   * Gives each corner its own new AbsoluteCornerSize of v, leaving corner treatments and edges
   * unchanged.
   */
  public final void setAllCornerSizes(float v) {
    topLeftCornerSize = new AbsoluteCornerSize(v);
    topRightCornerSize = new AbsoluteCornerSize(v);
    bottomRightCornerSize = new AbsoluteCornerSize(v);
    bottomLeftCornerSize = new AbsoluteCornerSize(v);
  }

  /**
   * Unlike the no-arg constructor, this leaves all twelve fields null.
   */
  public ShapeAppearance(int i) {}
}

package com.quatenia.studio;

/**
 * Contract for a weighted set of Item objects. Weights can be read, set, scaled and normalized per
 * item, per index or per category, and items can be tested, fetched by index, counted or cleared.
 */
public interface SelectionModel {
    void clear();

    boolean contains(Item pieceModel);

    float findWeight(Item pieceModel, boolean flag);

    float getWeight(Item pieceModel);

    float getWeightAt(int index);

    float getWeightFor(Category category, boolean flag);

    Item getItemAt(int index);

    void normalize();

    void putWeight(Item pieceModel, float weight);

    void scaleWeights(float factor);

    void setWeight(Item pieceModel, float weight, boolean flag);

    int size();
}

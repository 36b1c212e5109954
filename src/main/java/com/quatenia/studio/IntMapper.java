package com.quatenia.studio;

/**
 * Maps one int to another (NoOp maps each to itself).
 */
public interface IntMapper {
    int map(int i);
}

package com.quatenia.studio;

// Empty base class
public abstract class EmptyBase3 {
}

package com.quatenia.studio;

public interface Marker {
}

package com.quatenia.studio;

import games.my.mrgs.MRGSPlatform;

import java.util.LinkedList;

/**
 * Two roles of the MRGS service: a tracker whose target is the list of started activities (first
 * is current), and the shared vendor id source, whose target is the platform it was set up for
 * (null until initPlatform).
 */
public final class ObjectAdapter {
    private static volatile ObjectAdapter instance;

    public volatile Object target;
    public volatile String id;

    /**
     * An activity tracker with an empty list.
     */
    public ObjectAdapter() {
        this.target = new LinkedList();
    }

    private ObjectAdapter(Object target) {
        this.target = target;
    }

    /**
     * The shared vendor id source.
     */
    public static ObjectAdapter getInstance() {
        if (instance == null) {
            synchronized (ObjectAdapter.class) {
                if (instance == null) {
                    instance = new ObjectAdapter(null);
                }
            }
        }
        return instance;
    }

    public static void initPlatform(MRGSPlatform platform) {
        getInstance().target = platform;
    }

    public String getId() {
        return this.id;
    }

    public boolean isReady() {
        return this.id != null;
    }
}

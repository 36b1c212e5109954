/*
 * Reusable object taken from a shared pool, with a kind and two HolderInfo slots.
 */
package com.quatenia.studio;

public final class PooledObject {
   public static final ObjectPool POOL = new ObjectPool(20);
   public int kind;
   public HolderInfo first;
   public HolderInfo second;

   public static PooledObject obtain() {
      PooledObject patch = (PooledObject)POOL.acquire();
      // An object taken from the pool keeps its old kind, first and second values, because obtain
      // does not reset them.
      return patch == null ? new PooledObject() : patch;
   }
}

package com.quatenia.studio;

public abstract class SizedBase extends CameraLog {
   /**
    * Passes i unchanged to CameraLog and adds nothing else.
    */
   public SizedBase(int i) {
      super(i);
   }
}

/*
 * A StagePipeline whose stage list depends on a mode number. Each static constant is one named
 * stage. stagesFor picks three or five of them for the mode and passes them to the superclass
 * constructor.
 */
package com.quatenia.studio;

public final class StageGroup extends StagePipeline {

   /**
    * Stages with the same name, such as the "Before" ones here, are still separate objects, one
    * per group.
    */
   public static final SimpleSQLiteQuery beforeDefault = new SimpleSQLiteQuery("Before", 0);
   public static final SimpleSQLiteQuery stateDefault = new SimpleSQLiteQuery("State", 0);
   public static final SimpleSQLiteQuery afterDefault = new SimpleSQLiteQuery("After", 0);
   public static final SimpleSQLiteQuery beforeCapture = new SimpleSQLiteQuery("Before", 0);

   public static final SimpleSQLiteQuery stateCapture = new SimpleSQLiteQuery("State", 0);

   public static final SimpleSQLiteQuery transformCapture = new SimpleSQLiteQuery("Transform", 0);

   public static final SimpleSQLiteQuery renderCapture = new SimpleSQLiteQuery("Render", 0);

   public static final SimpleSQLiteQuery sendCapture = new SimpleSQLiteQuery("Send", 0);

   public static final SimpleSQLiteQuery receiveStream = new SimpleSQLiteQuery("Receive", 0);

   public static final SimpleSQLiteQuery parseStream = new SimpleSQLiteQuery("Parse", 0);

   public static final SimpleSQLiteQuery transformStream = new SimpleSQLiteQuery("Transform", 0);

   public static final SimpleSQLiteQuery stateStream = new SimpleSQLiteQuery("State", 0);

   public static final SimpleSQLiteQuery afterStream = new SimpleSQLiteQuery("After", 0);

   public static final SimpleSQLiteQuery beforeMonitor = new SimpleSQLiteQuery("Before", 0);

   public static final SimpleSQLiteQuery stateMonitor = new SimpleSQLiteQuery("State", 0);

   public static final SimpleSQLiteQuery monitoringMonitor = new SimpleSQLiteQuery("Monitoring", 0);

   public static final SimpleSQLiteQuery engineMonitor = new SimpleSQLiteQuery("Engine", 0);

   public static final SimpleSQLiteQuery receiveMonitor = new SimpleSQLiteQuery("Receive", 0);

   public final boolean enabled;
   public final int stageMode;

   public StageGroup( int stageMode, boolean enabled) {
      // stagesFor is static because it runs as the superclass constructor argument, before this
      // object's fields are set.
      super(stagesFor(stageMode));
      this.stageMode = stageMode;
      this.enabled = enabled;
   }

   /**
    * Example: mode 2 gives Receive, Parse, Transform, State and After. Modes outside 1 to 3 fall
    * back to the three default stages.
    */
   private static SimpleSQLiteQuery[] stagesFor(int stageMode) {
      switch (stageMode) {
          case 1: {
              return new SimpleSQLiteQuery[] {beforeCapture, stateCapture, transformCapture, renderCapture, sendCapture};
         }

          case 2:
         return new SimpleSQLiteQuery[] {receiveStream, parseStream, transformStream, stateStream, afterStream};

         case 3:
         return new SimpleSQLiteQuery[] {beforeMonitor, stateMonitor, monitoringMonitor, engineMonitor, receiveMonitor};

         case 0:
         default:
         return new SimpleSQLiteQuery[] {beforeDefault, stateDefault, afterDefault};
      }
   }

   @Override
   public final boolean isEnabled() {
      switch (stageMode) {
         case 1: {

            return enabled;
         }

         case 2:
            return enabled;

         case 3:
            return enabled;

         case 0:
         default:
            return enabled;
      }
   }
}

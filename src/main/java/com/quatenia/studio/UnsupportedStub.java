/*
 * Use case whose execute checks its input and then always throws, so it never returns a result.
 */
package com.quatenia.studio;

import com.da.core_data.usecases.utils.UseCase;

public final class UnsupportedStub extends UseCase {
   @Override
   public final Object execute(ContinuationHandle continuation, Object data) {
      MiscUtils.checkNull(data);
      // Throwing null raises a NullPointerException.
      throw null;
   }
}

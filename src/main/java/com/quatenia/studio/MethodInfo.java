/*
 * Immutable description of one HTTP call method, copied field by field from a MethodInfoBuilder.
 * It holds the reflected Method, relative URL, HTTP verb, headers, content type, body and encoding
 * flags, one handler for each parameter, and whether the method is suspending. The response
 * converter comes from the builder's owner, not from the builder itself.
 */
package com.quatenia.studio;

import java.lang.reflect.Method;

public final class MethodInfo {
   public final Method method;
   public final String relativeUrl;
   public final String httpMethod;
   public final RequestHeaders headers;
   public final MediaType2 contentType;
   public final boolean hasBody;
   public final boolean isFormEncoded;
   public final boolean isMultipart;
   public final Checks[] parameterHandlers;
   public final boolean isSuspend;
   public final ResponseConverter responseConverter;

   public MethodInfo(MethodInfoBuilder builder) {
      this.method = builder.method;
      // The owner's converter is cast to ResponseConverter, so the owner must hold one.
      this.responseConverter = (ResponseConverter) builder.owner.responseConverter;
      this.relativeUrl = builder.relativeUrl;
      this.httpMethod = builder.httpMethod;
      this.headers = builder.headers;
      this.contentType = builder.contentType;
      this.hasBody = builder.hasBody;
      this.isFormEncoded = builder.isFormEncoded;
      this.isMultipart = builder.isMultipart;
      this.parameterHandlers = builder.parameterHandlers;
      this.isSuspend = builder.isSuspend;
   }
}

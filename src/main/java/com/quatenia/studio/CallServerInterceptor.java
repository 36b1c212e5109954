/*
 * Performs the network step of one HTTP exchange. It writes the request headers and then, where
 * allowed, the body, finishes the request, reads the response headers and attaches a
 * length-checked body. An Expect: 100-continue request flushes its headers first and waits for a
 * reply; if a final response arrives instead, the body is never sent. Each IOException from the
 * codec is passed to exchange.fail before being rethrown. Every throwable leaves intercept
 * unchecked through sneakyThrow.
 */
package com.quatenia.studio;

import java.io.IOException;
import java.net.ProtocolException;

public final class CallServerInterceptor implements Interceptor {

  public final boolean allowUpgrade;

  @Override
  public Response intercept(Chain chain) {
    try {
      ActivityBinding exchange = chain.exchange;
      Intrinsics.checkNotNull(exchange);

      Call call = (Call) exchange.call;
      ExchangeCodec httpCodec = (ExchangeCodec) exchange.codec;
      ComponentBinding request = chain.request;
      RequestBody requestBody = (RequestBody) request.body;
      // Taken before any bytes are written, so sentRequestAtMillis on the response marks when
      // sending began.
      long sentRequestMillis = System.currentTimeMillis();

      try {
        Intrinsics.checkNotNullParameter(call, "call");
        httpCodec.writeRequestHeaders(request);
      } catch (Exception e) {
        // IOExceptions are reported to the exchange before rethrowing; other exceptions pass
        // through untouched.
        if (e instanceof IOException) {
          Intrinsics.checkNotNullParameter(call, "call");
          exchange.fail((IOException) e);
        }
        throw e;
      }

      // Decided from the method name alone; a body on a method that does not permit one is
      // skipped.
      boolean permitsBody = Intrinsics.permitsRequestBody((String) request.method);
      // Cleared once response headers have been read, so the later branches only handle the case
      // where they are still unread.
      boolean invokeStartEvent = true;
      okhttp3.internal.connection.a realConnection = (okhttp3.internal.connection.a) exchange.connection;
      ResponseBuilder builder;

      if (permitsBody && requestBody != null) {
        // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
        // Continue" response before transmitting the request body. If we don't get that, return
        // what we did get (such as a 4xx response) without ever transmitting the request body.
        if ("100-continue".equalsIgnoreCase(((HttpHeaders) request.headers).get("Expect"))) {
          try {
            httpCodec.flushRequest();
          } catch (Exception e) {
            if (e instanceof IOException) {
              Intrinsics.checkNotNullParameter(call, "call");
              exchange.fail((IOException) e);
            }
            throw e;
          }
          builder = exchange.readResponseHeaders(true);
          Intrinsics.checkNotNullParameter(call, "call");
          invokeStartEvent = false;
        } else {
          invokeStartEvent = true;
          builder = null;
        }

        if (builder == null) {
          // Write the request body if the "Expect: 100-continue" expectation was met.
          RequestBody requestBody1 = (RequestBody) request.body;
          Intrinsics.checkNotNull(requestBody1);
          // The same length goes both to the codec sink and to RequestBodyWriter.
          long contentLength = requestBody1.contentLength();
          Intrinsics.checkNotNullParameter(call, "call");
          ByteSink sink = httpCodec.createRequestBody(request, contentLength);
          BufferedSink bufferedRequestBody = ChainCleaner.buffer(
              new RequestBodyWriter(exchange, sink, contentLength));
          requestBody.writeTo(bufferedRequestBody);
          bufferedRequestBody.close();
        } else {
          // A final response arrived before the body was sent, so the request side is marked done
          // with the body unsent.
          call.exchangeDone(exchange, true, false, null);
          // Only a non-multiplexed connection is kept from carrying new exchanges.
          if (realConnection.f == null) {
            httpCodec.getCarrier().noNewExchanges();
          }
        }
      } else {
        // Nothing to send after the headers, so the request side is marked done at once.
        call.exchangeDone(exchange, true, false, null);
        builder = null;
      }

      try {
        httpCodec.finishRequest();
      } catch (Exception e) {
        if (e instanceof IOException) {
          exchange.fail((IOException) e);
        }
        throw e;
      }

      // Reached when no early response was read, either because there was no 100-continue or
      // because the expectation was met.
      if (builder == null) {
        builder = exchange.readResponseHeaders(false);
        Intrinsics.checkNotNull(builder);
        if (invokeStartEvent) {
          Intrinsics.checkNotNullParameter(call, "call");
          invokeStartEvent = false;
        }
      }

      builder.request = request;
      builder.protocol = realConnection.d;
      builder.sentRequestAtMillis = sentRequestMillis;
      builder.receivedResponseAtMillis = System.currentTimeMillis();
      Response response = builder.build();
      int code = response.code;
      // Only one interim 100 is skipped; for example, a server that sends 100 after the body and
      // then 200 yields the 200 here.
      if (code == 100) {
        ResponseBuilder builder1 = exchange.readResponseHeaders(false);
        Intrinsics.checkNotNull(builder1);
        if (invokeStartEvent) {
          Intrinsics.checkNotNullParameter(call, "call");
        }
        builder1.request = request;
        builder1.protocol = realConnection.d;
        builder1.sentRequestAtMillis = sentRequestMillis;
        builder1.receivedResponseAtMillis = System.currentTimeMillis();
        response = builder1.build();
        code = response.code;
      }

      Response result;
      if (allowUpgrade && code == 101) {
        // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
        ResponseBuilder builder2 = response.newBuilder();
        builder2.body = GmtZone.EMPTY_BODY;
        result = builder2.build();
      } else {
        ResponseBuilder builder2 = response.newBuilder();
        ResponseBodyWrapper responseBody;
        try {
          // The raw source is wrapped in LengthEnforcingSource with the reported length, then
          // buffered and paired with the Content-Type.
          String contentType = Response.header(response, "Content-Type");
          long contentLength = httpCodec.reportedContentLength(response);
          Source rawSource = httpCodec.openResponseBody(response);
          LengthEnforcingSource lengthEnforcingSource = new LengthEnforcingSource(exchange,
              rawSource, contentLength);
          responseBody = new ResponseBodyWrapper(contentType, contentLength,
              ChainCleaner.source(lengthEnforcingSource));
        } catch (Exception e) {
          if (e instanceof IOException) {
            exchange.fail((IOException) e);
          }
          throw e;
        }
        builder2.body = responseBody;
        result = builder2.build();
      }

      // Connection: close on either the request or the response stops new exchanges on this
      // connection.
      if ("close".equalsIgnoreCase(((HttpHeaders) result.request.headers).get("Connection")) || "close".equalsIgnoreCase(
          Response.header(result, "Connection"))) {
        httpCodec.getCarrier().noNewExchanges();
      }

      // For example, a 204 whose body reports a length of 12 throws ProtocolException, while a
      // length of 0 or -1 passes.
      if (code == 204 || code == 205) {
        SizedBody body = result.body;
        if ((body != null ? body.contentLength() : -1L) > 0L) {
          throw new ProtocolException(
              MiscUtils.newBuilderIntStrings(code, "HTTP ", " had non-zero Content-Length: ")
                  .append(body != null ? Long.valueOf(body.contentLength()) : null).toString());
        }
      }
      return result;
    } catch (Throwable t) {
      // Checked exceptions from the codec escape unchanged even though intercept declares none.
      throw sneakyThrow(t);
    }
  }

  // Rethrows checked exceptions without declaring them on intercept.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is not checked at runtime, so any Throwable is thrown as is; the RuntimeException
    // return type lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }

  /**
   * forWebSocket becomes allowUpgrade, which turns on the 101 path.
   */
  public CallServerInterceptor(boolean forWebSocket) {
    super();
    this.allowUpgrade = forWebSocket;
  }

}

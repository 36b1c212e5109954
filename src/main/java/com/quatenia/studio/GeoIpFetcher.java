/*
 * Looks up the device's country from a remote country endpoint over HTTP GET. fetchGeoIp checks
 * reachability, waits, sends the request and returns a Pair: the parsed GeoIpInfo with a null
 * error on success, or null with an MRGSError on failure. Failures retry by calling fetchGeoIp
 * again with the attempt number raised by one.
 */
package com.quatenia.studio;

import android.util.Pair;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.MRGSRestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class GeoIpFetcher {

   public static final String TAG = GeoIpFetcher.class.getSimpleName();
   public static final GeoIpFetcher INSTANCE = new GeoIpFetcher();
   public static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3);

   public volatile GeoIpInfo geoIpInfo = null;
   public volatile boolean loading = false;

   public final ArrayList listeners = new ArrayList();

   // Retries up to attempt 3, waiting attempt * delay before each request.
   public static Pair fetchGeoIp(int i, long j) {
      String tag = TAG;
      boolean reachable;
      try {
         // Any exception from the reachability check counts as offline.
         reachable = MRGSDevice.getInstance().getReachability() != 0;
      } catch (Exception e) {
         reachable = false;
      }
      if (reachable) {
         try {
            Thread.sleep(j * ((long) i));
            String url = "https://" + "mrgs.my.games/" + "country";
            RestClient2 restClient = new RestClient2(url);
            restClient.connectTimeoutMillis = 5000;
            restClient.readTimeoutMillis = 5000;
            restClient.send(MRGSRestClient.RequestMethod.GET);

            if (restClient.responseCode == 200) {
               String body = restClient.responseBody;
               // A 200 response with an empty body returns an error at once and is not retried.
               if (StringUtils.isEmpty(body)) {

                  MRGSLog.d(tag+" Couldn't fetch GeoIpInfo cause: The response is empty.");
                  return new Pair(null, new MRGSError(-111, "Response is empty."));
               } else {
                  MRGSLog.d(tag+" fetching GeoIpInfo result: " + body);
                  return new Pair(new GeoIpInfo(body), null);
               }
            } else {
               String reason = "status code: " + restClient.responseCode + " reason phrase: " + restClient.responseMessage;
               // A non-200 status is thrown so that it reaches the same catch and retry path as
               // network errors.
               throw new IOException(reason);
            }
         } catch (Throwable error) {
            MRGSLog.error(tag + " Couldn't fetch GeoIpInfo cause: " + error.getMessage(), error);

            // Only failures after a request was attempted are retried; the offline case below
            // returns at once.
            if (i < 3) {
               MRGSLog.d(tag + " retry fetch GeoIpInfo.");
               return fetchGeoIp(i + 1, j);
            }

            String message = error.getMessage();
            return new Pair(null, new MRGSError(-111, message));
         }
      } else {
         MRGSLog.d(tag+" Couldn't fetch GeoIpInfo cause: network connection unavailable.");
         return new Pair(null, new MRGSError(-109, "No internet connection."));
      }
   }
}

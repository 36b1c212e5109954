/*
 * Static transfer queue that sends buffered HTTP requests on a background thread and hands each
 * response to a listener. start stores the listener, calls initClient and creates the single
 * transfer thread, with its lock and condition, on the first call. addToSendingBuffer stages
 * requests. sendBuffered moves the staged requests into sendingQueue when the device reports
 * reachability, executes the head of the queue with the shared client, and removes an entry only
 * after an HTTP 200. All of this state is static, so every caller shares one client, one buffer
 * and one thread, and initClient must run before sending because httpClient is read there.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.MRGSTransferManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class MrgsTransferManager {
   public static DeviceInfo deviceInfo;
   public static MrgsConfig tracker;
   public static MrgsService listener;
   public static Condition condition;
   public static ReentrantLock lock;
   public static TransferAuth sendRequest;
   public static Thread transferThread;
   public static volatile boolean started;
   public static MrgsHttpClient httpClient;
   public static final ArrayList sendingBuffer = new ArrayList();
   public static final LinkedBlockingQueue sendingQueue = new LinkedBlockingQueue();
   public static final Object sendingLock = new Object();
   public static long lastSendTime;

   public static void addToSendingBuffer(HttpRequestData request) {
      ArrayList localArrayList = sendingBuffer;
      synchronized(localArrayList) {
         // Inserting at index 0 puts the newest request first; for example, adding A and then B
         // gives the buffer [B, A], so B is queued first.
         localArrayList.add(0, request);
         MRGSLog.d("addToSendingBufferReadyObject: " + localArrayList.size());
      }

   }

   public static void initClient() {
      String authToken = CryptoUtils.getInstance().getToken();
      KpiSettings kpi = ((MrgsService) MRGService.getInstance()).kpiSettings;
      MrgsHttpClient tempHttpClient = httpClient;
      // Double-checked creation: the client is built at most once, under the class lock, while
      // sendRequest, deviceInfo and tracker are refreshed on every call.
      if (tempHttpClient == null) {
         synchronized(MrgsTransferManager.class) {
            tempHttpClient = httpClient;
            if (tempHttpClient == null) {
               CryptoUtils localMRGGlobal = CryptoUtils.getInstance();
               String authToken1 = localMRGGlobal.getToken();
               String uniqueId = ((ThreadRunner) localMRGGlobal).uniqueId;
               // A missing unique id is replaced by an empty string before it reaches
               // AuthTokenManager.
               if (uniqueId == null) {
                  uniqueId = "";
               }

               KpiSettings kpi1 = ((MrgsService) MRGService.getInstance()).kpiSettings;
               AuthTokenManager rmpcConnection = new AuthTokenManager(authToken1, uniqueId, kpi1);
               MrgsHttpClient builder = new MrgsHttpClient();
               TimeUnit unit = TimeUnit.SECONDS;
               builder.connectTimeout = RequestJsonCodec.toTimeoutMillis("connectTimeout", unit);
               builder.readTimeout = RequestJsonCodec.toTimeoutMillis("readTimeout", unit);
               // Interceptors run in the order they are added: retry first, then the two logging
               // interceptors.
               builder.addNetworkInterceptor(new RequestRetryInterceptor());
               builder.addNetworkInterceptor(new AuthLoggingInterceptor(rmpcConnection));
               builder.addNetworkInterceptor(new AuthLoggingInterceptor());
               tempHttpClient = httpClient = new MrgsHttpClient(builder);
            }
         }
      }

      httpClient = tempHttpClient;
      sendRequest = new TransferAuth(authToken, kpi);
      deviceInfo = (DeviceInfo) DeviceInfo.getInstance();
      tracker = MrgsConfig.getInstance();
   }

   public static synchronized void start(MrgsService localInventoryObjectListener) {
      listener = localInventoryObjectListener;
      initClient();
      // The thread and its lock are created only once; later start calls only replace the listener
      // and reinitialize the client.
      if (transferThread == null) {
         transferThread = new Thread(new TransferLoop(), "MRGSTransferManagerThreadV2");
         lock = new ReentrantLock();
         condition = lock.newCondition();
         // Priority 1 is Thread.MIN_PRIORITY, so transfers yield to other work.
         transferThread.setPriority(1);
         transferThread.start();
         if (MRGService.getInstance().isCrashReportEnabled()) {
            // The forwarder wraps whatever default handler exists at this moment, and it is
            // installed only when crash reporting is enabled.
            transferThread.setUncaughtExceptionHandler(new UncaughtExceptionForwarder(Thread.getDefaultUncaughtExceptionHandler()));
         }
      }

   }

   public static void sendBuffered() {
      ((ThreadRunner) CryptoUtils.getInstance()).prepare();
      ArrayList localArrayList = sendingBuffer;
      boolean flag;
      synchronized(localArrayList) {
         // This emptiness check is only a quick exit; the buffer is locked again when it is
         // drained, so requests added in between are still moved.
         flag = localArrayList.isEmpty();
      }

      if (!flag) {
         // With no reachability, the buffer is left untouched so that a later call can send it.
         if (MRGSDevice.getInstance().getReachability() > 0) {
            synchronized(localArrayList) {
               sendingQueue.addAll(localArrayList);
               localArrayList.clear();
            }

            while(true) {
               // peek leaves the request in the queue; only a 200 response removes it here.
               HttpRequestData localHttpRequestData = (HttpRequestData) sendingQueue.peek();
               if (localHttpRequestData == null) {
                  break;
               }

               RestResponse localMRGRestResponse;
               try {
                  localMRGRestResponse = new MrgsCall(
                          httpClient,
                          localHttpRequestData).execute();
               } catch (IOException e) {
                  // A transport failure is reported with code -1 and the request URL.
                  TransferErrorHandler.handleTransferError(localHttpRequestData, -1, new MRGSTransferManager.MRGSTransferException("IOException url = " + localHttpRequestData.url + " message = " + e.getMessage()));
                  continue;
               }

               int i = localMRGRestResponse.code;
               String localObject4 = localMRGRestResponse.body;
               if (i == 200) {
                  sendingQueue.remove(localHttpRequestData);
                  MRGSMap localMRGSMap = (MRGSMap) TransferRequestParams.buildRequestParams(localHttpRequestData).get("params");
                  // A 200 response with an empty or null body is reported through uploadFailed,
                  // not loadData.
                  if (localObject4 != null && localObject4.length() != 0) {
                     listener.loadData(localMRGSMap, localObject4);
                  } else {
                     listener.uploadFailed(null, "Load Data is null", localMRGSMap);
                  }
               } else {
                  MRGSLog.vp("request url = " + localHttpRequestData.url);
                  MRGSLog.vp("responseCode = " + i);
                  MRGSLog.vp("response = " + localObject4);
                  TransferErrorHandler.handleTransferError(localHttpRequestData, i, new MRGSTransferManager.MRGSTransferException(MiscUtils.newBuilderIntStrings(i, "ResponseCode = ", " url = ").append(localHttpRequestData.url).append(" response = ").append(localMRGRestResponse.details).toString()));
               }
            }
         } else {
            MRGSLog.function();
            MRGSLog.vp("can`t send, no internet connection");
         }
      }

      // Another transfer pass is scheduled only while the manager is started and the service is
      // initialized.
      if (started && MRGService.getInstance().isInitialized()) {
         ThreadPools.execute(new TransferWake());
      }

   }
}

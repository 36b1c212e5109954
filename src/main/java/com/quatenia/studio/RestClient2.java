/*
 * Builds and runs one HTTP request with HttpURLConnection and stores the outcome in public fields
 * instead of returning it. Callers fill params, headers and files with Header name/value pairs,
 * then call send, which picks plain or multipart encoding, opens a configured connection through
 * openConnection and hands off to performRequest. performRequest adds the headers, writes the body
 * via writeBody and its two writers, then records responseCode, responseMessage, responseBody and
 * responseHeaders. I/O failures are swallowed, so callers check those fields rather than catch
 * exceptions, and responseHeaders keeps growing if send is called again on the same instance.
 */
package com.quatenia.studio;

import android.util.Log;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.MRGSRestClient;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class RestClient2 {

    public final String url;

    /**
     * Body fields as Header pairs; both writers emit them in list order.
     */
    public final ArrayList params = new ArrayList();

    /**
     * Request headers, each added with addRequestProperty, so a repeated name is sent with several
     * values.
     */
    public final ArrayList headers = new ArrayList();

    /**
     * Upload entries: Header.name is the form field name and Header.value a filesystem path that
     * is opened only when the body is written.
     */
    public final ArrayList files = new ArrayList();

    /**
     * Optional OutputStream for the response body; when present, a 200 body is streamed into it
     * instead of going into responseBody.
     */
    public final Optional2 bodySink = Optional2.EMPTY;

    /**
     * Filled from the response header fields; set to null when performRequest hits an unexpected
     * Throwable.
     */
    public ArrayList responseHeaders = new ArrayList();

    /**
     * Connect timeout of 30000 ms.
     */
    public int connectTimeoutMillis = 30 * 1000;

    // Socket timeout in milliseconds (maximum period inactivity between two consecutive data packets)
    public int readTimeoutMillis = 35 * 1000;

    /**
     * Last HTTP status; it keeps its previous value if a request fails before a status is read.
     */
    public int responseCode;
    public String responseMessage;
    public String responseBody;

    /**
     * Optional SSLSocketFactory for https URLs; it refers to the same Optional2 object as
     * bodySink.
     */
    public final Optional2 sslFactory = bodySink;

    // Boundary for multipart POST body
    public final String boundary = "mrgsclient-" + System.currentTimeMillis();

    // Primary constructor.
    public RestClient2(String url) {
        this.url = url;
    }

    /**
     * Reads line by line and joins the lines with no separator, so line breaks are lost: "a\nb \n"
     * yields "ab" after the trim. An IOException is logged and the text read so far is returned,
     * and the stream is closed in every case.
     */
    public static String readStream(InputStream stream) {
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        StringBuilder result = new StringBuilder();
        try {
            String current;
            while ((current = in.readLine()) != null) {
                result.append(current);
            }
        } catch (IOException e) {
            Log.e("MRGService", e.getMessage(), e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e("MRGService", e.getMessage(), e);
            }
        }

        return result.toString().trim();
    }

    /**
     * Chooses the encoding from the RequestMethod's declaration position: ordinal 1 switches to
     * MULTIPART and falls through to the shared request code, ordinals 0 and 2 keep PLAIN, and any
     * other ordinal sends nothing.
     */
    public final void send(MRGSRestClient.RequestMethod method) throws IOException {
        MRGSRestClient.POSTType postType = MRGSRestClient.POSTType.PLAIN;

        switch (method.ordinal()) {
            case 1:
                postType = MRGSRestClient.POSTType.MULTIPART;
                // falls through
            case 0:
            case 2:
                HttpURLConnection urlConnection = openConnection((new URL(url)));
                urlConnection.setRequestMethod(method.toString());
                performRequest(urlConnection, postType);
                break;
        }
    }

    public final void writeBody(HttpURLConnection urlConnection, MRGSRestClient.POSTType postType) {
        // With neither params nor files, doOutput stays unset and no request body or Content-Type
        // is sent.
        if (params.size() > 0 || files.size() > 0) {
            urlConnection.setDoOutput(true);
            // The multipart Content-Type carries the boundary so the server can split the parts,
            // giving "<type>;boundary=mrgsclient-<millis>".
            urlConnection.addRequestProperty("Content-Type", postType == MRGSRestClient.POSTType.MULTIPART ? postType.toString() + ";boundary=" + boundary : postType.toString());
            DataOutputStream out = null;
            try {
                try {
                    out = new DataOutputStream(urlConnection.getOutputStream());
                    // Dispatches on the POSTType ordinal: 1 writes url-encoded pairs, 2 writes
                    // multipart parts, and any other ordinal leaves the opened body empty.
                    switch (postType.ordinal()) {
                        case 1:
                            writeUrlEncodedParams(out);
                            break;
                        case 2:
                            writeMultipartBody(out);
                            break;
                    }
                } catch (IOException e) {
                    // Write failures are only logged, so the request still goes ahead with
                    // whatever body was written.
                    MRGSLog.error("Error adding POST body", e);
                }
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        MRGSLog.error(e);
                    }
                }
            }
        }
    }

    // Adds URLencoded string as POST body
    public final void writeUrlEncodedParams(DataOutputStream out) throws IOException {
        // Writes name=value pairs joined by "&" with no escaping, and writeBytes keeps only the
        // low byte of each char: params (a,1),(b,2) give "a=1&b=2", and an empty list writes
        // nothing.
        Iterator<Header> iterator = params.iterator();
        if (iterator.hasNext()) {
            Header param = iterator.next();
            out.writeBytes(param.name);
            out.writeBytes("=");
            out.writeBytes(param.value);
            while (iterator.hasNext()) {
                param = iterator.next();
                out.writeBytes("&");
                out.writeBytes(param.name);
                out.writeBytes("=");
                out.writeBytes(param.value);
            }
        }
    }

    // Formats POST body according to multipart/form-data rules
    public final void writeMultipartBody(DataOutputStream out) throws IOException {

        // Each text param becomes a part made of a "--boundary" line, a Content-Disposition line,
        // a blank line and the value; file parts follow all params, and the body ends with
        // "--boundary--".
        for (Iterator<Header> iterator = params.iterator(); iterator.hasNext(); ) {
            Header p = iterator.next();
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"" + p.name + "\"\r\n");
            out.writeBytes("\r\n");
            out.writeBytes(p.value + "\r\n");
        }

        for (Iterator<Header> iterator = (Iterator<Header>) files.iterator(); iterator.hasNext(); ) {
            Header currentFile = iterator.next();
            String fieldName = currentFile.name;
            File file = new File(currentFile.value);
            // The stream is opened before the try, so a missing file throws FileNotFoundException
            // out of this method, and writeBody logs it with the body cut short.
            BufferedInputStream fileIn = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[1024];
            try {
                out.writeBytes("--" + boundary + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"\r\n");
                out.writeBytes("Content-Type: application/octet-stream\r\n");
                out.writeBytes("\r\n");
                int numBytes;
                do {
                    Arrays.fill(buf, (byte) 0);
                    // read returns -1 at end of file, which ends the loop; a read of 0 copies
                    // nothing and the loop goes on.
                    numBytes = fileIn.read(buf);
                    if (numBytes > 0) {
                        out.write(buf, 0, numBytes);
                    }
                } while (numBytes >= 0);
                out.flush();
                // This CRLF ends the file's data before the next boundary line.
                out.writeBytes("\r\n");
            } finally {
                fileIn.close();
            }
        }

        out.writeBytes("--" + boundary + "--\r\n");
    }

    // Returns initialized HttpUrlConnection.
    public final HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Copies the JVM-wide default set by HttpURLConnection.setFollowRedirects onto this
        // connection.
        conn.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        conn.setConnectTimeout(connectTimeoutMillis);
        conn.setReadTimeout(readTimeoutMillis);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        // A custom SSL factory is applied only to https URLs and only when one is present; the
        // cast holds because https URLs yield an HttpsURLConnection.
        if ("https".equals(url.getProtocol())) {
            Optional2 sslFactory = this.sslFactory;
            if (sslFactory.isPresent()) {
                HttpsURLConnection secureConn = (HttpsURLConnection) conn;
                secureConn.setSSLSocketFactory((SSLSocketFactory) sslFactory.get());
            }
        }
        return conn;
    }

    // Performs the request by opening an HttpUrlConnection and parsing the response.
    public final void performRequest(HttpURLConnection urlConnection, MRGSRestClient.POSTType postType) {
        Optional2 bodySink = this.bodySink;

        MRGSLog.vp("MRGSRestClient performRequest: " + urlConnection.getURL());

        // Setup headers
        for (Iterator<Header> iterator = headers.iterator(); iterator.hasNext(); ) {
            Header header = iterator.next();
            urlConnection.addRequestProperty(header.name, header.value);
        }
        // Perform the request and get the response code
        InputStream reader = null;
        try {
            // The headers are added first because writeBody opens the output stream, which
            // connects, and HttpURLConnection rejects addRequestProperty after connecting.
            writeBody(urlConnection, postType);
            responseCode = urlConnection.getResponseCode();
            // getResponseCode gives -1 when the reply is not valid HTTP; the IOException thrown
            // here is swallowed below, leaving responseMessage and responseBody unchanged.
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }

            responseMessage = urlConnection.getResponseMessage();

            // Only a 200 body is read; for any other status reader stays null and responseBody
            // keeps its previous value.
            if (responseCode == 200) { // Success status

                // A 200 reply also marks the crash reporter's session as started.
                CrashReporter.getInstance().sessionStarted = true;

                reader = urlConnection.getInputStream();
            }

            if (reader != null) {
                if (bodySink.isPresent()) {
                    OutputStream out = (OutputStream) bodySink.get();
                    byte[] buf = new byte[1024];
                    int numBytes;
                    do {
                        Arrays.fill(buf, (byte) 0);
                        numBytes = reader.read(buf);
                        if (numBytes > 0) {
                            out.write(buf, 0, numBytes);
                        }
                    } while (numBytes >= 0);
                    out.flush();
                } else {
                    responseBody = readStream(reader);
                }
            }

            for (Map.Entry<String, List<String>> h : urlConnection.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    // The null key belongs to the status line and is skipped; only the first value
                    // of a repeated header is kept.
                    responseHeaders.add(new Header(h.getKey(), h.getValue().get(0)));
                }
            }
        } catch (SocketTimeoutException e) {
            // Timeouts are ignored; the connection is closed below
        } catch (IOException e) {
            // I/O errors are ignored; the connection is closed below
        } catch (Throwable t) {
            // Non-I/O failures are logged and set both responseBody and responseHeaders to null.
            MRGSLog.error(t.getMessage(), t);
            responseBody = null;
            responseHeaders = null;
        } finally {
            try {
                // The body stream is closed and the connection dropped on every path, and errors
                // from either are only logged.
                if (reader != null) {
                    reader.close();
                }
                urlConnection.disconnect();
            } catch (Exception e) {
                MRGSLog.error(e.getMessage(), e);
            }
        }
    }
}

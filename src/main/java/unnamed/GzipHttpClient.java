/*
 * Posts a JSON string to a URL as a gzip-compressed body through OkHttp and returns the reply as
 * text, unzipping it when the server marks it as gzip. The sent and received text are both written
 * to dump files through Logger. HTTP status 400 to 599 and any IOException surface as
 * ServerApi.ServerUnreachableException carrying the localized unreachable-server text.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GzipHttpClient {
  public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

  public static String post2(String url, String jsonStream2) throws Exception {
    try {
      Logger.dumpToFile(jsonStream2, "stream_sent_dump.txt");

      // Compress data.
      ByteArrayOutputStream zippedJsonStream0 = new ByteArrayOutputStream();
      BufferedOutputStream zippedJsonStream1 = new BufferedOutputStream(new GZIPOutputStream(zippedJsonStream0));
      zippedJsonStream1.write(jsonStream2.getBytes("UTF8"));
      // Closing the buffered stream also closes the GZIPOutputStream, which writes the gzip
      // trailer. The byte array is complete only after this point.
      zippedJsonStream1.close();
      byte[] zippedJsonStream = zippedJsonStream0.toByteArray();
      zippedJsonStream0.close();

      // Create request body.
      RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, zippedJsonStream);

      // Create request.
      Request request = new Request.Builder()
            .url(url)
            .addHeader("Accept-Encoding", "gzip")
            .post(body)
            .build();

      // A new client is built for each call: 60 s to connect or write, and 300 s (five minutes) to
      // read.
      OkHttpClient httpClient = new OkHttpClient.Builder().
          connectTimeout(60000, TimeUnit.MILLISECONDS).
          writeTimeout(60000, TimeUnit.MILLISECONDS).
          readTimeout(300000, TimeUnit.MILLISECONDS).build();

      // Send the request.
      Response response = httpClient.newCall(request).execute();
      try {
        // Client and server error codes are reported as an unreachable server.
        if (response.code() >= 400 && response.code() <= 599) {
          String errorStatusDescription = CrashReporter.app.getString(StringIds.server_unreachable);
          String message = errorStatusDescription + " \n(" + response.message().toString() + ")";
          throw new ServerApi.ServerUnreachableException(message);
        }

        // Read data from server.
        InputStream is = response.body().byteStream();

        String contentEncoding = response.header("Content-Encoding");
        // OkHttp unzips transparently only when it added Accept-Encoding itself. This request sets
        // that header by hand, so the body is unzipped here, with the header match ignoring case.
        if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.equalsIgnoreCase("gzip")) {
          is = new GZIPInputStream(is);
        }

        // Load data to string.
        String receivedData = readStream(is).toString();

        Logger.dumpToFile(receivedData, "stream_received_dump.txt");

        return receivedData;
      } finally {
        if (response.body() != null) {
          response.body().close();
        }
      }
    } catch (IOException e) {
      // Only IOExceptions, such as timeouts or a broken gzip stream, are wrapped here. The
      // ServerUnreachableException thrown above is not an IOException, so it passes through
      // unchanged.
      throw new ServerApi.ServerUnreachableException(CrashReporter.app.getString(StringIds.server_unreachable), e);
    }
  }

  /**
   * Reads an input stream and returns a string builder variable.
   */
  public static StringBuilder readStream(InputStream is) throws IOException {
    StringBuilder sb = new StringBuilder();
    BufferedReader r = new BufferedReader(new InputStreamReader(is));
    for (String line = r.readLine(); line != null; line = r.readLine()) {
      // Lines are appended without their line breaks, so multi-line text comes back joined into
      // one line.
      sb.append(line);
    }
    return sb;
  }
}

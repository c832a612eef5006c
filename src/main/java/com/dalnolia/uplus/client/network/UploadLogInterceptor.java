/*
 * OkHttp interceptor that captures each request's method, URL and body text and then passes the
 * request on. It uploads an error log through UploadUtil when the HTTP status is unsuccessful, or
 * when a successful reply parses into an ApiResult whose isSuccess is false. The response is
 * returned unchanged either way, so the rest of the chain sees the same result whether or not a
 * log was sent.
 */
package com.dalnolia.uplus.client.network;

import com.google.gson.JsonSyntaxException;
import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.bean.localbean.HttpExceptionModel;
import com.dalnolia.uplus.client.network.smallbus.body.statistic.ExceptionBody;
import com.dalnolia.uplus.client.upload.UploadUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class UploadLogInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException, JsonSyntaxException {

        Request request = chain.request();

        // A new model and wrapper are built for each call, and they are uploaded only on one of
        // the two failure paths.
        ExceptionBody<HttpExceptionModel> exceptionBody = new ExceptionBody<>();
        HttpExceptionModel httpExceptionModel = new HttpExceptionModel();

        RequestBody requestBody = request.body();
        httpExceptionModel.method = request.method().toLowerCase();
        httpExceptionModel.url = request.url().toString();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // Copies the body into a local Buffer so it can be read as text; the charset comes
            // from the content type and falls back to UTF-8.
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            httpExceptionModel.param = buffer.readString(charset);
        }

        Response response = chain.proceed(chain.request());
        ApiResult result;

        if (response != null) {
            int code = response.code();

            if (response.isSuccessful()) {
                // peekBody copies up to Integer.MAX_VALUE bytes and leaves the original body
                // readable further on. Malformed JSON is caught and treated as no result, so
                // nothing is uploaded for it.
                ResponseBody responseBody = response.peekBody(Integer.MAX_VALUE);
                try {
                    result = App.getAppGson().fromJson(responseBody.string(), ApiResult.class);
                } catch (JsonSyntaxException e) {
                    result = null;
                }

                if (result != null && !result.isSuccess()) {
                    httpExceptionModel.resp = App.getAppGson().toJson(result);
                    exceptionBody.data = httpExceptionModel;
                    UploadUtil.uploadHttpExceptionLog(exceptionBody);
                }

            } else {
                String message = response.message();
                // For a non-2xx reply the log holds only the status code and message, for example
                // "404 Not Found".
                httpExceptionModel.resp = code + " " + message;
                exceptionBody.data = httpExceptionModel;
                UploadUtil.uploadHttpExceptionLog(exceptionBody);
            }
        }

        return response;
    }
}

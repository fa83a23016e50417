/*
 * Builds a multipart request from a JSON form object and a JSON header object, streams the file
 * through a counting body, and sends it on a shared OkHttp client. The returned Call can cancel
 * the upload, and the callback hears the result.
 */
package com.pelnefen.game.base.util;

import com.pelnefen.game.base.listener.IProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

/**
 * Uploads a file as a multipart/form-data POST: the form data as fields, then the file under the
 * given name. The listener hears after each piece of the file is written. A file that isn't there
 * fails before anything is sent.
 */
public final class UploadUtil {
    /**
     * One client serves all uploads, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private UploadUtil() {
    }

    public static Call upload(String url, String name, JSONObject header, JSONObject formData, IProgressListener listener,
                              Callback callback, File file) throws FileNotFoundException {
        // A directory fails here too, since isFile is false for it.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (formData != null) {
            for (Iterator<String> keys = formData.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value goes in as its string form, so a nested object becomes its JSON text.
                body.addFormDataPart(key, formData.optString(key));
            }
        }
        body.addFormDataPart(name, file.getName(), new FileBody(file, listener));
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (header != null) {
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // header() replaces an earlier value of the same name rather than adding a second
                // one.
                request.header(key, header.optString(key));
            }
        }
        Call call = CLIENT.newCall(request.build());
        // enqueue runs the request on OkHttp's own threads, so the callback is not called on the
        // caller's thread.
        call.enqueue(callback);
        return call;
    }

    /** The file's bytes, written in pieces, each reported to the listener. */
    private static final class FileBody extends RequestBody {
        private final File file;
        private final IProgressListener listener;

        FileBody(File file, IProgressListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long sent = 0;
            Buffer piece = new Buffer();
            try (Source source = Okio.source(file)) {
                // Each read moves at most 8192 bytes into piece, and sink.write drains them again,
                // so piece is empty before the next read.
                for (long read; (read = source.read(piece, 8192)) != -1; ) {
                    sink.write(piece, read);
                    sent += read;
                    // Percent uses integer division: a 20000-byte file read in full 8192-byte
                    // pieces reports 40, 81 and 100. The zero check keeps the division defined.
                    listener.onProgressUpdate(total == 0 ? 100 : sent * 100 / total, sent, total);
                }
            }
        }
    }
}

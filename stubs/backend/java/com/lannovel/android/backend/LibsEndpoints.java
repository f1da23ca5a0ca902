/* Stand-in server endpoints (see Backend) for the network, api and analytics modules' own servers (token, upload, images). */
package com.lannovel.android.backend;

import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LibsEndpoints {

    /** One file the upload endpoint received. */
    public static final class Upload {
        public final String source;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String source, String fileName, String contentType, byte[] bytes) {
            this.source = source;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final List<Upload> uploads = new CopyOnWriteArrayList<>();

    LibsEndpoints(Backend backend) {
        backend.on("/libs/echo", this::echo);
        backend.on("/libs/status/", this::status);
        backend.on("/libs/images/", this::image);
        backend.on("/upload", this::upload);
    }

    /** The request as received: method, path, query, content type and body (parsed when it is JSON). */
    private Reply echo(Call call) {
        JsonObject reply = new JsonObject();
        reply.addProperty("method", call.method);
        reply.addProperty("path", call.path);
        reply.add("query", Backend.GSON.toJsonTree(call.query));
        reply.addProperty("contentType", call.header("Content-Type"));
        if (call.text().trim().startsWith("{")) {
            reply.add("body", call.json());
        } else if (!call.text().isEmpty()) {
            reply.addProperty("body", call.text());
        }
        return Reply.json(reply);
    }

    /** Answers with the status the path names, e.g. /libs/status/404. */
    private Reply status(Call call) {
        int status = Integer.parseInt(call.after("/libs/status"));
        return Reply.status(status, Backend.error("status " + status + " for " + call.method + " " + call.path));
    }

    /** An image data file: /libs/images/dot.png serves data/libs-dot.png. */
    private Reply image(Call call) throws IOException {
        String name = call.after("/libs/images");
        return Backend.png("libs-" + name);
    }

    /** Stores the "image" part of a multipart/form-data POST and answers its id, file name and size. */
    private Reply upload(Call call) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(call.method) || at < 0) {
            return Reply.status(400, Backend.error("a multipart/form-data POST is expected"));
        }
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + 9)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"image\"")) {
                continue;
            }
            String head = part.substring(0, split);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher contentType = Pattern.compile("(?i)content-type: *(\\S+)").matcher(head);
            byte[] bytes = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Upload upload = new Upload(call.query.get("source"), fileName.find() ? fileName.group(1) : null,
                    contentType.find() ? contentType.group(1) : null, bytes);
            uploads.add(upload);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", uploads.indexOf(upload) + 1);
            reply.addProperty("fileName", upload.fileName);
            reply.addProperty("size", bytes.length);
            return Reply.json(reply);
        }
        return Reply.status(400, Backend.error("no image part"));
    }
}

package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for xUtils 2's ResponseStream: the status code and body of a reply from HttpUtils.sendSync.
 */
public class ResponseStream {
    private final int statusCode;
    private final InputStream in;

    public ResponseStream(int statusCode, InputStream in) {
        this.statusCode = statusCode;
        this.in = in;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Reads the whole body as UTF-8 and closes it; an empty body gives "". */
    public String readString() throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
        } finally {
            in.close();
        }
        return buf.toString("UTF-8");
    }
}

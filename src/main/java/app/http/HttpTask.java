package app.http;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class HttpTask {

    private String url = "";
    private int hMethod;
    private int pType;
    private byte[] payload;
    private Context context;
    private int responseCode = -1;
    private byte[] responseBody = null;
    private int connTimeOut = 10000;
    private int retryLimit = 1;
    private int retryCount = 0;
    private boolean running = false;
    private boolean secure = false;
    private String sessionId;
    private HttpURLConnection connection = null;
    private HandlerThread thread;
    private Handler handler;

    public HttpTask(Context context, String sessionId) {
        if (sessionId == null || sessionId.length() <= 0) {
            sessionId = "";
        }

        this.context = context;
        this.sessionId = sessionId;
    }

    public abstract boolean onResponse(int code, byte[] body);

    private String getMethodStr(int hMethod) {
        String str = "GET";
        switch (hMethod) {
            case 1: {
                str = "POST";
                break;
            }
            case 3: {
                str = "PUT";
                break;
            }
            case 4: {
                str = "DELETE";
                break;
            }
            case 5: {
                str = "HEAD";
                break;
            }
            case 6: {
                str = "TRACE";
                break;
            }
        }
        return str;
    }

    private void setMethod(int hMethod) throws ProtocolException {
        this.connection.setRequestMethod(this.getMethodStr(hMethod));
    }

    private void setPayload(int hMethod, int pType, byte[] payload) {
        this.hMethod = hMethod;
        this.pType = pType;
        this.payload = payload;
    }

    private void setHeaders(int pType) {
        String cType = "";
        switch (pType) {
            case 1: {
                cType = "application/json; charset=utf-8";
                break;
            }
            case 2: {
                cType = "application/octet-stream";
                break;
            }
        }

        if (cType.length() > 0) {
            this.connection.addRequestProperty("Content-Type", cType);
        }

        this.connection.addRequestProperty("Cookie", "sessionid=" + this.sessionId);

        try {
            String language = java.util.Locale.getDefault().getLanguage();
            if (language.equalsIgnoreCase("")) {
                this.connection.addRequestProperty("Accept-Language", java.util.Locale.getDefault().toString() + "," + language + "");
            } else {
                this.connection.addRequestProperty("Accept-Language", java.util.Locale.getDefault().toString() + "," + language + "");
            }
        } catch (Throwable ignored) {
            ;
        }
    }

    private byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] batch = new byte[1024];
        int offset = 0;
        while ((offset = inputStream.read(batch, 0, batch.length)) > 0) {
            stream.write(batch, 0, offset);
        }

        return stream.toByteArray();
    }

    private boolean doRequest() {
        InputStream inputStream = null;
        boolean result = true;
        try {
            URL url = new URL(this.url);
            if (this.secure == true) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                this.connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                this.connection = (HttpURLConnection) url.openConnection();
            }

            this.connection.setConnectTimeout(this.connTimeOut);
            this.connection.setReadTimeout(this.connTimeOut);
            this.setMethod(this.hMethod);
            this.setHeaders(this.pType);
            if (this.payload != null && this.payload.length > 0) {
                this.connection.setDoOutput(true);
                OutputStream stream = this.connection.getOutputStream();
                stream.write(this.payload);
                stream.flush();
                stream.close();
            }

            this.connection.connect();

            try {
                this.responseCode = this.connection.getResponseCode();
                inputStream = this.connection.getInputStream();
                this.responseBody = this.readStream(inputStream);
            } catch (Throwable ignored) {
                // a failed read still counts as a completed request
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (this.connection != null) {
                this.connection.disconnect();
                this.connection = null;
            }
        }

        if (result) {
            this.onResponse(this.responseCode, this.responseBody);
        }
        return result;
    }

    public synchronized void start(int hMethod, int pType, byte[] payload) {
        if (this.running) {
            return;
        }

        this.retryLimit = 2;
        this.setPayload(hMethod, pType, payload);
        this.running = true;
        this.retryCount = 0;
        this.thread = new HandlerThread("request");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (HttpTask.this.retryCount >= HttpTask.this.retryLimit) {
                    HttpTask.this.running = false;
                    retryCount = 0;
                    HttpTask.this.thread.quit();
                    return false;
                }

                boolean retValue = HttpTask.this.doRequest();
                if (retValue == true) {
                    HttpTask.this.running = false;
                    retryCount = 0;
                    HttpTask.this.thread.quit();
                } else {
                    HttpTask.this.handler.sendEmptyMessageDelayed(1, 1 * HttpTask.this.connTimeOut);
                    HttpTask.this.retryCount++;
                }
                return retValue;
            }
        });
        this.handler.sendEmptyMessage(1);
    }
}

/*
 * Wraps an HttpURLConnection so a caller can make one GET or POST request and read back its body.
 * A caller first sets the request with initGetRequest or initPostRequest, then calls connect, then
 * send for a body, and then readResponse. The url, method, content type and length fields carry
 * settings from the init methods to connect. After connect, the connection field is shared by
 * send, readResponse and getContentType.
 */
package com.lanrivex.adscast.transport;

import com.lanrivex.adscast.service.ServiceUtils;
import com.lanrivex.adscast.service.xspstack.SendMethod;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能描述: NetWorkWrap .
 */
public final class HttpTransport implements SendMethod {
    /**
     * Null until connect and again after disconnect; send and readResponse use it without a null
     * check, so they need a successful connect first.
     */
    private HttpURLConnection connection = null;
    private boolean connected = false;
    private int method = _HTTP_METHOD_GET;
    private String url = null;
    private String contentType = null;
    /**
     * Sent as a header only for POST requests.
     */
    private int contentLength = 0;

    /**
     * The same timeOut is used for both the connect and the read timeout. Checked exceptions are
     * rethrown unchanged through sneakyThrow, so callers get them without a throws clause.
     */
    public void connect(int timeOut) {
        try {
            URL connUrl = new URL(url);
            connection = (HttpURLConnection) connUrl.openConnection();
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.setDoOutput(true);//设置此方法，允许向服务器输出内容
            connection.setDoInput(true);
            // post方式不能使用缓存
            connection.setUseCaches(false);

            //设置请求的方式
            if (method == _HTTP_METHOD_GET)
                connection.setRequestMethod("GET");
            else {
                connection.setRequestMethod("POST");
                //设置标题
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-length", "" + contentLength);
            }
            connection.setRequestProperty("Connection", "Keep-Alive");
            if (contentType != null)
                connection.setRequestProperty("Content-Type", contentType);
            connection.connect();
            // Set only once connect() has returned, so a failure leaves the flag false.
            connected = true;
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        connected = false;
    }

    /**
     * 功能描述:    初始化为get请求方式 <br>
     *
     * @param url URL标题
     */
    public void initGetRequest(String url) {
        method = _HTTP_METHOD_GET;
        this.url = url;
        contentLength = 0;
    }

    /**
     * 功能描述:   初始化为post请求方式 (可选) <br>
     * 功能详细描述: 本类支持post传参方式 <br>
     *
     * @param url         URL标题
     * @param contentType 内容类别
     * @param contentLen  内容长度
     */
    public void initPostRequest(String url, String contentType, int contentLen) {
        method = _HTTP_METHOD_POST;
        this.url = url;
        // A null argument keeps the earlier content type, and initGetRequest never clears it, so a
        // GET made after a POST still sends Content-Type.
        if (contentType != null)
            this.contentType = contentType;
        this.contentLength = contentLen;
    }

    public boolean isConnected() {
        return connected;
    }

    public void send(byte[] data) {
        try {
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            os.write(data);
            // Closing the stream ends the request body, so send is meant to be called once per
            // connection.
            os.close();
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
    }

    private int getResponseCode() {
        // With no connection, this reports OK rather than failing.
        int code = HttpURLConnection.HTTP_OK;
        if (connection != null) {
            /** 获取httpStatusCode 响应数据 */
            try {
                code = connection.getResponseCode();
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        }
        return code;
    }

    public String getContentType() throws Exception {
        if (connection == null)
            throw new Exception("[MyHttpClient] not connected");
        return connection.getContentType();
    }

    public byte[] readResponse(ServiceUtils responseHeader) throws Exception {
        ByteArrayOutputStream pageByte = null;
        try {
            int length = 0;
            pageByte = new ByteArrayOutputStream();
            DataInputStream in = new DataInputStream(connection.getInputStream());

            final int nHttpCode = this.getResponseCode();
            if (HttpURLConnection.HTTP_OK != nHttpCode) {
                // The status text is set before the throw, so the caller can still read it after
                // catching the exception.
                responseHeader.text = "110000";// 约定异常文本
                throw new Exception(String.format("getResponseCode error, return code=%d", nHttpCode));
            }
            responseHeader.text = "000000";

            /** 接收数据 */
            length = connection.getContentLength();
            int total = 0;
            // getContentLength gives -1 when the length is unknown, and then only the end of the
            // stream stops the loop. For a length of 12000, reads of at most 5120 bytes go on
            // until total reaches 12000 or read returns no data.
            while (total < length || length < 0) {
                byte[] buffer = new byte[5120];
                int count = in.read(buffer);
                if (count > 0) {
                    total += count;
                    pageByte.write(buffer, 0, count);
                } else {
                    break;
                }
            }
            in.close();
            // A 200 response with an empty body is still treated as an error.
            if (pageByte.size() == 0) {
                throw new Exception(String.format("getResponseBodyData error, no data return"));
            }
            return pageByte.toByteArray();
        } catch (Exception ex) {
            throw ex;
        }
    }

    // 抛出未声明的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write "throw sneakyThrow(ex)".
        throw (T) thrown;
    }

    private final static int _HTTP_METHOD_GET = 0;
    private final static int _HTTP_METHOD_POST = 1;
}

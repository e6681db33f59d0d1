/*
 * Runs one HTTP GET against a camera and packs the outcome into an HttpResult holding a status
 * code and a body. query first decides whether the camera must be looked up through Redirection,
 * which rewrites the camera's IP and web port. It then builds a fresh DefaultHttpClient with its
 * own single-connection manager, timeouts and basic credentials scoped to the camera's address. A
 * 401 answer is retried once, but only while redirectUri is non-null. The timeout set by
 * setTimeout is used for one query and then reset to 15 seconds.
 */
package com.samsung.techwin.network;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.techwin.sdk.connection.CameraEntry;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

class HttpController {
    /**
     * Static, so every controller shares it; query assigns it on each call before reading it.
     */
    private static boolean sRedirecting = false;
    /**
     * A non-null value enables the single 401 retry in query; clearRedirectUri sets it back to
     * null.
     */
    URI redirectUri;
    RequestListener listener = null;
    /**
     * In milliseconds; used for the connect, socket-read and connection-manager waits of the next
     * query only.
     */
    private int mTimeout = 15000;

    protected HttpController() {
    }

    private static void setRedirecting(boolean b) {
        sRedirecting = b;
    }

    /**
     * Returns the Redirection code (0 found, 2 unknown ID, 3 failure), and also 3 if anything
     * throws. Only on 0 does it rewrite the camera's IP and web port and mark the camera
     * redirected, so the next mode-1 query skips the lookup.
     */
    private int requestRedirection(CameraEntry camera, String userId) {
        int rc = 3;

        try
        {
            Redirection redirection = new Redirection(userId);

            rc = redirection.setRedirection();

            if(rc == 0)
            {
                Log.i("HttpController", "[getRedirectionUrl] " + "Redirection.ON");

                camera.setIp(redirection.getRedirectIp()) ;
                camera.setWebPort(redirection.getWebPort()) ;
                camera.setRedirected(true);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }

    protected HttpResult query(CameraEntry camera,  String query) {
        HttpResult result = new HttpResult();

        // Connection mode 1 asks the redirection server until the camera is redirected
        if (camera.getConnectionMode() == 1 && !camera.isRedirection())
        {
            setRedirecting(false);
        }
        else
        {
            setRedirecting(true);
        }
        // The flag is false here only for connection mode 1 on a camera not yet redirected.
        if (sRedirecting == false)
        {
            setRedirecting(true);
            int rc = requestRedirection(camera, camera.getUserId());
            // A failed lookup returns its Redirection code as the result status with no body, and
            // no HTTP request is sent.
            if (rc != 0) {
                result.set(rc, null);
                return result;
            }
        }

        // The scheme is always http. The query text must start with '/' or '?' to form a valid
        // URI; otherwise HttpGet throws IllegalArgumentException, which is reported as 404.
        String uri = String.format("http://%s:%d", camera.getIp(), camera.getPort());
        uri += query;

        Log.d("HttpController", "[query] Request : " + uri);

        // HttpClient Timeout Setting
        BasicHttpParams httpParams = new BasicHttpParams();
        SingleClientConnManager mgr = null;
        try {
            KeyStore trustStore = null;
            // Creates an empty keystore of the default type, loaded from nothing, and hands it to
            // KeyStoreSocketFactory for the https scheme.
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SchemeRegistry schemeReg = new SchemeRegistry();

            SSLSocketFactory sf = new KeyStoreSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            // The https registration is used only for URIs that name https, and the URI built
            // above always names http.
            schemeReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeReg.register(new Scheme("https", sf, 443));

            // If any step above throws, mgr stays null, and DefaultHttpClient then creates its own
            // connection manager.
            mgr = new SingleClientConnManager(httpParams, schemeReg);
        } catch (Exception e) {
            Log.e("HttpController", Log.getStackTraceString(e));
        }

        // Set the timeout in milliseconds until a connection is established.
        // The default value is zero, that means the timeout is not used.
        int timeoutConnection = mTimeout;
        ConnManagerParams.setTimeout(httpParams, mTimeout);

        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = mTimeout;

        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);

        DefaultHttpClient httpClient = new DefaultHttpClient(mgr, httpParams);

        HttpGet get = null;
        HttpResponse response = null;
        HttpEntity entity = null;
        // Authentication credentials
        httpClient.getCredentialsProvider().setCredentials(new AuthScope(camera.getIp(), camera.getPort()),
                new UsernamePasswordCredentials(camera.getUserId(), camera.getPassword()));
        // Back to the default timeout for the next query
        mTimeout = 15000;

        httpClient.setRedirectHandler(new ConnectionRedirectHandler(this));

        try {
            get = new HttpGet(uri);
            response = httpClient.execute(get);
            // The 401 retry happens only when redirectUri is set. The first response's entity is
            // consumed so that the single-connection manager can release its connection for the
            // second GET.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED
                    && redirectUri != null) {

                Log.e("HttpController", "[query] UNAUTHORIZED. retry Query!!");
                entity = response.getEntity();
                if (entity != null) {
                    entity.consumeContent();
                }
                // Authentication credentials
                httpClient.getCredentialsProvider().setCredentials(new AuthScope(camera.getIp(), camera.getPort()),
                        new UsernamePasswordCredentials(camera.getUserId(), camera.getPassword()));

                Log.d("HttpController", "[query] Request : " + uri);

                get = new HttpGet(uri);
                response = httpClient.execute(get);
                // The retry's non-200 status, including a second 401, becomes the result code.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    Log.e("HttpController", "[query] Query Response Status : "
                            + response.getStatusLine().getStatusCode());
                    result.set(response.getStatusLine().getStatusCode(), null);
                    return result;
                }

            } else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                Log.e("HttpController", "[query] Query Response Status : "
                        + response.getStatusLine().getStatusCode());
                result.set(response.getStatusLine().getStatusCode(), null);
                return result;
            }

            entity = response.getEntity();
            // A response without an entity returns null rather than an HttpResult, so callers must
            // check for null.
            if (entity == null)
                return null;

            String body = EntityUtils.toString(entity, "UTF-8");
            // An empty body, or one starting with "NG", is reported as -10000 with no body.
            // Anything else is success code 0, with the body decoded as UTF-8.
            if (TextUtils.isEmpty(body) == true || body.startsWith("NG")) {
                result.set(-10000, null);
            } else {
                result.set(0, body);
            }
        } catch (IllegalArgumentException ex) {
            // HttpGet throws IllegalArgumentException for a malformed URI, and that case is mapped
            // to 404.
            Log.e("HttpController", Log.getStackTraceString(ex));
            result.set(HttpStatus.SC_NOT_FOUND, null);
        } catch (SocketTimeoutException ex) {
            // Read timeouts and connect timeouts both map to 408.
            Log.e("HttpController", Log.getStackTraceString(ex));
            result.set(HttpStatus.SC_REQUEST_TIMEOUT, null);
        } catch (ConnectTimeoutException ex) {
            Log.e("HttpController", Log.getStackTraceString(ex));
            result.set(HttpStatus.SC_REQUEST_TIMEOUT, null);
        } catch (ClientProtocolException ex) {
            Log.e("HttpController", Log.getStackTraceString(ex));
            result.set(HttpStatus.SC_BAD_REQUEST, null);
        } catch (IOException ex) {
            Log.e("HttpController", Log.getStackTraceString(ex));
            // Catch order matters here: SocketTimeoutException, ConnectTimeoutException and
            // ClientProtocolException are all IOExceptions, so they must be caught before this
            // general case, which is reported as -1000000.
            result.set(-1000000, null);
        } catch (ParseException ex) {
            Log.e("HttpController", Log.getStackTraceString(ex));
            result.set(-1000000, null);
        } finally {
            // each query has a client of its own: its connection goes with it, read or not
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Applies to the next query only, which then puts 15000 back.
     */
    protected void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    /**
     * The camera argument is not used; only the retry switch is cleared.
     */
    protected void clearRedirectUri(CameraEntry camera) {
        redirectUri = null;
    }
}

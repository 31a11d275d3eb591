/*
 * Gives tests a running test server and a signed-in user. startSignedIn resets the server and
 * writes the user's id, token and invite code into the same DataCenter store the app reads. state
 * and setState read and replace the server's JSON data, so a test fetches it, edits it and posts
 * it back before starting the activity. call sends each of these as a plain HTTP request, and
 * waitUntil pumps the main looper so the app's responses get handled.
 */
package com.branevel;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.DataCenterManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once per JVM, resets its data to the seed and stores the seed's user
 * as a sign-in would.
 */
public class Backend {

    public static void startSignedIn() {
        BackendServer.startOnce();
        // An empty body still counts as a body, so this POST sends output.
        call("POST", "/test/reset", "");
        Context context = RuntimeEnvironment.getApplication();
        DataCenterManager.Instance().save(context, "UID", "10086");
        DataCenterManager.Instance().save(context, "ABTOKEN", "abtoken-10086");
        DataCenterManager.Instance().save(context, "INVITE_CODE", "INV10086");
    }

    public static JsonObject state() {
        // The reply is parsed as one JSON object whose keys, such as users, categories and
        // newPattern, are what tests edit.
        return new JsonParser().parse(call("GET", "/test/state", null)).getAsJsonObject();
    }

    public static void setState(JsonObject state) {
        call("POST", "/test/state", state.toString());
    }

    public static String call(String method, String path, String body) {
        try {
            // The path is appended to one fixed base address. Any failure, including an error
            // status that makes getInputStream throw, surfaces as an IllegalStateException naming
            // the method and path.
            HttpURLConnection c = (HttpURLConnection) new URL("http://app.example" + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                OutputStream out = c.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(method + " " + path, e);
        }
    }

    /** Runs the main looper until the condition holds, while the app's requests finish. */
    public static void waitUntil(Callable<Boolean> condition) {
        // Ten-second limit. The condition is checked after each idle pass, so at least one pass
        // runs before it can return.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is not an Exception, so it passes
                    // through the catch below as a test failure.
                    fail("condition not met in time");
                }
                // The short sleep gives background request threads time to post their results.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

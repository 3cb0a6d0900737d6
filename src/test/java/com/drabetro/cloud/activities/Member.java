package com.drabetro.cloud.activities;

import static cmsserver.ServerRule.await;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import cmsserver.ServerRule;

/**
 * A member of the stand-in, signed in on the app, whose records are made through the stand-in's
 * own endpoints; and the launcher's start, which keeps the start config.
 */
public final class Member {

    /** The content without splash ads, so the launcher goes on at once. */
    public static final Consumer<JSONObject> NO_SPLASH_AD =
            content -> content.getJSONObject("start").getJSONObject("launch").getJSONArray("ad").clear();

    public final String id;
    private final ServerRule rule;

    private Member(ServerRule rule, String id) {
        this.rule = rule;
        this.id = id;
    }

    /** Signs the phone in at the stand-in with the code it sent, and on the app. */
    public static Member signIn(ServerRule rule, String phone) {
        post(rule, "/v2/member/sendcode", "phone", phone);
        JSONObject login = post(rule, "/v2/member/login", "phone", phone, "code", rule.server.getSentCode(phone));
        AccountEntity account = new AccountEntity();
        account.setMemberid(login.getString("memberid"));
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
        return new Member(rule, account.getMemberid());
    }

    /** Posts to the stand-in as this member; the answer's data. */
    public JSONObject post(String path, String... params) {
        String[] all = new String[params.length + 2];
        all[0] = "memberid";
        all[1] = id;
        System.arraycopy(params, 0, all, 2, params.length);
        return post(rule, path, all);
    }

    public static JSONObject post(ServerRule rule, String path, String... params) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(rule.server.getAddress() + path).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (!answer.getBooleanValue("state")) {
                    throw new AssertionError(path + ": " + answer.getString("message"));
                }
                Object data = answer.get("data");
                return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Points the app's preference store at this test's application: the store keeps the first
     * application it is given, so without this an earlier test's start config would show here.
     */
    public static void useThisTestsPreferences() {
        try {
            Field instance = XmlUtils.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launcher and waits until it has kept the start config and left. */
    public static void launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
    }
}

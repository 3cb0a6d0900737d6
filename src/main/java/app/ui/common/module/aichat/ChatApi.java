package app.ui.common.module.aichat;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.AIHuoDongEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The AI assistant's chat call: it posts a question and reads the answer the server streams back
 * as server-sent events, one JSON part per "data:" line, handing each part to the callback as it
 * comes: the answer's text so far, the news items, the activities, an action, or a restart.
 */
public class ChatApi {

    public interface Callback {
        /** The answer's text and deep-think reasoning so far (each part adds to them). */
        void onAnswer(String commonQAResult, String commonQAReasonContent, String answerType);

        void onNewItems(List<NewItem> result);

        /** An answer that opens something: 0 the link in data, 1 the points mall, 2 the service app, 3 the task centre. */
        void onAction(int type, String data);

        void onHuoDong(ArrayList<AIHuoDongEntity> items, String HuoDongCenterUrl);

        /** The server ended the conversation; the next question starts a new one. */
        void onRestartChat();
    }

    private final Context context;
    private volatile HttpURLConnection connection;

    public ChatApi(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Asks the question (deepThink 1 asks for the reasoning too) and hands the streamed parts to
     * the callback on this thread; returns when the stream ends. A request that fails before any
     * text came is answered with the failure text.
     */
    public void chat(String memberId, int page, int deepThink, String question, Callback callback) {
        StringBuilder result = new StringBuilder();
        StringBuilder reason = new StringBuilder();
        String form = "memberid=" + Uri.encode(memberId == null ? "" : memberId) + "&page=" + page
                + "&deepthink=" + deepThink + "&question=" + Uri.encode(question);
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(
                    OpenCmsClient.resolve(CTMediaCloudRequest.API_BASE + "ai/chat")).openConnection();
            connection = http;
            try {
                http.setConnectTimeout(15000);
                http.setReadTimeout(60000);
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                http.setRequestProperty("Accept", "text/event-stream");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                if (http.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + http.getResponseCode());
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("data:")) {
                        part(JSON.parseObject(line.substring(5).trim()), result, reason, callback);
                    }
                }
            } finally {
                http.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            if (result.length() == 0) {
                callback.onAnswer(context.getString(R.string.ai_chat_failed), reason.toString(), "error");
            }
        }
    }

    private static void part(JSONObject part, StringBuilder result, StringBuilder reason, Callback callback) {
        switch (String.valueOf(part.getString("type"))) {
            case "answer":
                result.append(part.getString("content") == null ? "" : part.getString("content"));
                reason.append(part.getString("reason") == null ? "" : part.getString("reason"));
                callback.onAnswer(result.toString(), reason.toString(), part.getString("answerType"));
                break;
            case "items":
                callback.onNewItems(part.getJSONArray("list").toJavaList(NewItem.class));
                break;
            case "huodong":
                callback.onHuoDong(new ArrayList<>(part.getJSONArray("list").toJavaList(AIHuoDongEntity.class)),
                        part.getString("url"));
                break;
            case "action":
                callback.onAction(part.getIntValue("action"), part.getString("data"));
                break;
            case "restart":
                callback.onRestartChat();
                break;
        }
    }

    /** Breaks off the answer being read. */
    public void cancel() {
        HttpURLConnection http = connection;
        if (http != null) {
            http.disconnect();
        }
    }
}

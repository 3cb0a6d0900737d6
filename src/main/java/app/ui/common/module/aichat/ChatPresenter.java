/*
 * Runs each question's chat call on a pooled thread and re-posts every callback part to the main
 * thread. A fresh token object marks the latest question. Each posted part checks the token when
 * it runs, so the parts of a replaced or cancelled question are dropped. The requesting flag is
 * set when a question is sent and cleared on the main thread when its call returns or on cancel.
 */
package app.ui.common.module.aichat;

import android.os.Handler;
import android.os.Looper;

import com.drabetro.cloud.entities.AIHuoDongEntity;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the chat calls off the main thread and hands their parts to the screen's callback on the
 * main thread, in order; the parts of a cancelled question are dropped.
 */
public class ChatPresenter {

    /**
     * A static cached pool shared by every presenter. Each question runs on a free or new thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final ChatApi chatApi;
    private final ChatApi.Callback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The latest question's token, compared by identity in post. It is null after cancel.
     */
    private Object current;
    private boolean requesting;

    public ChatPresenter(ChatApi chatApi, ChatApi.Callback callback) {
        this.chatApi = chatApi;
        this.callback = callback;
    }

    public void sendQuestion(String memberId, int page, int deepThink, String question) {
        final Object request = new Object();
        // A new question only replaces the token. The older call keeps running, but whatever it
        // still posts is dropped.
        current = request;
        requesting = true;
        final ChatApi.Callback onMain = new ChatApi.Callback() {
            @Override
            public void onAnswer(String commonQAResult, String commonQAReasonContent, String answerType) {
                post(request, () -> callback.onAnswer(commonQAResult, commonQAReasonContent, answerType));
            }

            @Override
            public void onNewItems(List<NewItem> result) {
                post(request, () -> callback.onNewItems(result));
            }

            @Override
            public void onAction(int type, String data) {
                post(request, () -> callback.onAction(type, data));
            }

            @Override
            public void onHuoDong(ArrayList<AIHuoDongEntity> items, String huoDongCenterUrl) {
                post(request, () -> callback.onHuoDong(items, huoDongCenterUrl));
            }

            @Override
            public void onRestartChat() {
                post(request, callback::onRestartChat);
            }
        };
        EXECUTOR.execute(() -> {
            chatApi.chat(memberId, page, deepThink, question, onMain);
            // The end mark goes through the same token check and the same handler. It therefore
            // runs after all of this question's parts, and it only clears the flag if no newer
            // question took over.
            post(request, () -> requesting = false);
        });
    }

    private void post(Object request, Runnable runnable) {
        main.post(() -> {
            // The check is made when the runnable runs, not when it was posted. Parts already
            // queued before cancel or a newer question are therefore skipped.
            if (current == request) {
                runnable.run();
            }
        });
    }

    /** Whether a question's answer is still being read. */
    public boolean isRequesting() {
        return requesting;
    }

    /**
     * The token is cleared before the connection is broken. When chat then fails and reports the
     * failure text through onAnswer, that part is dropped by post.
     */
    public void cancel() {
        current = null;
        requesting = false;
        chatApi.cancel();
    }
}

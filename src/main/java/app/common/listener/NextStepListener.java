package app.common.listener;

/** Told by a step of asking a question that the user may (true) go on to the next step. */
public interface NextStepListener {
    void onNextStepChanged(boolean paramType);
}

package app.question.fragment;

import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.consult.fragment.ConsultSubmitFragment;
import com.drabetro.cloud.consult.listener.FillQuestionListener;

import app.common.listener.NextStepListener;

/**
 * Step 3 of asking: name, phone and options (ConsultSubmitFragment) for the question filled in
 * before, with a submit button that works once the form is complete; it uploads the attachments
 * and sends the question.
 */
public class SubmitQuestionFragment extends ConsultSubmitFragment implements FillQuestionListener {

    private NextStepListener nextStepListener;
    private View submit;

    public void setNextStepListener(NextStepListener listener) {
        nextStepListener = listener;
    }

    /** The question filled in before, to send. */
    public void setUploadFileEntity(ConsultUploadFileEntity entity) {
        setConsultEntity(entity);
        if (submit != null) {
            onTabResumeFragment();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.submit_question_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        submit = findView(R.id.submit);
        setFillQuestionListener(this);
        submit.setOnClickListener(v -> checkSensitiveWords());
    }

    @Override
    public void onSelectChanged(boolean selected) {
    }

    @Override
    public void onFillStateChanged(boolean filled) {
        submit.setEnabled(filled);
    }
}

package app.question.fragment;

import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.consult.fragment.ConsultSelectFragment;
import com.drabetro.cloud.consult.listener.FillQuestionListener;

import app.common.listener.NextStepListener;

/**
 * Step 1 of asking: the place and the department (ConsultSelectFragment), with a next-step button
 * that works once a department is chosen.
 */
public class SelectDepartmentFragment extends ConsultSelectFragment implements FillQuestionListener {

    private NextStepListener nextStepListener;
    private View nextStep;

    public void setNextStepListener(NextStepListener listener) {
        nextStepListener = listener;
    }

    /** The cid of the chosen department or media outlet. */
    public String selectedGroupId() {
        return getSelectedCid();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_department_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        nextStep = findView(R.id.nextstep);
        nextStep.setOnClickListener(this);
        setFillQuestionListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextstep && nextStepListener != null) {
            nextStepListener.onNextStepChanged(true);
        }
    }

    @Override
    public void onSelectChanged(boolean selected) {
        nextStep.setEnabled(selected);
    }

    @Override
    public void onFillStateChanged(boolean filled) {
    }
}

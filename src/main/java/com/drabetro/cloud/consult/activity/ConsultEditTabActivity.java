package com.drabetro.cloud.consult.activity;

import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;

/** Asking a question from a consult list ("isConsult": a regional consult, else a government account). */
public class ConsultEditTabActivity extends AskQuestionActivity {
}

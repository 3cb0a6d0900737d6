/*
 * Stores one chat entry as a serializable bean with no logic. Every member is a plain getter or
 * setter, so the three flags read false and the strings and lists read null until something sets
 * them. Nothing here ties the fields to one another, so whoever builds an entry keeps them
 * consistent.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the AI assistant's chat: a question the member asked, or an answer (its text, the
 * reasoning shown with deep think, the news items and activities it found).
 */
public class AIHelperAnswerEntity implements Serializable {
    private boolean answer;
    private String question;
    /**
     * finish and thinking are independent flags; setting one leaves the other as it was.
     */
    private boolean finish;
    private boolean thinking;
    /**
     * answerType is a free string; no set of allowed values is checked here.
     */
    private String answerType;
    private String commonQAResult;
    private String commonQAReasonContent;
    /**
     * The news items may be any List, but the activities must be an ArrayList, so setHuoDongList
     * rejects other List types at compile time.
     */
    private List<NewItem> newItemList;
    private ArrayList<AIHuoDongEntity> huoDongList;
    /**
     * The URL is held as one string beside the activity list, not inside any AIHuoDongEntity.
     */
    private String huoDongCenterUrl;

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isThinking() {
        return thinking;
    }

    public void setThinking(boolean thinking) {
        this.thinking = thinking;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getCommonQAResult() {
        return commonQAResult;
    }

    public void setCommonQAResult(String commonQAResult) {
        this.commonQAResult = commonQAResult;
    }

    public String getCommonQAReasonContent() {
        return commonQAReasonContent;
    }

    public void setCommonQAReasonContent(String commonQAReasonContent) {
        this.commonQAReasonContent = commonQAReasonContent;
    }

    public List<NewItem> getNewItemList() {
        return newItemList;
    }

    public void setNewItemList(List<NewItem> newItemList) {
        this.newItemList = newItemList;
    }

    public ArrayList<AIHuoDongEntity> getHuoDongList() {
        return huoDongList;
    }

    public void setHuoDongList(ArrayList<AIHuoDongEntity> huoDongList) {
        this.huoDongList = huoDongList;
    }

    public String getHuoDongCenterUrl() {
        return huoDongCenterUrl;
    }

    public void setHuoDongCenterUrl(String huoDongCenterUrl) {
        this.huoDongCenterUrl = huoDongCenterUrl;
    }
}

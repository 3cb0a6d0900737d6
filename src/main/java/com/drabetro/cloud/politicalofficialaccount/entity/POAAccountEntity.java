/*
 * A government account found by search: its id, display name, the page url that POAAccountUtils
 * opens, a word to mark, and a bottom flag. These are plain bean properties: unset strings read
 * null and the unset flag reads false.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: POAAccountEntity. */
public class POAAccountEntity implements Serializable {
    private String accountid;
    private String name;
    /**
     * Passed as the news item's url when the account's page is opened, so it should be set before
     * startAccountDetail is called.
     */
    private String url;
    private String highlightWord;
    private boolean bottomVisible;

    public String getAccountid() { return accountid; }

    public void setAccountid(String accountid) { this.accountid = accountid; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getHighlightWord() { return highlightWord; }

    public void setHighlightWord(String highlightWord) { this.highlightWord = highlightWord; }

    public boolean isBottomVisible() { return bottomVisible; }

    public void setBottomVisible(boolean bottomVisible) { this.bottomVisible = bottomVisible; }

}

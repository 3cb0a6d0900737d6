/*
 * Gathers the parts of a question to upload: group and pid ids, a title, content, a list of media,
 * a submit address and an int secede value. All of these are plain fields with unchecked getters
 * and setters.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/** Server data: ConsultUploadFileEntity. */
public class ConsultUploadFileEntity implements Serializable {
    private String groupId;
    private String pid;
    private String title;
    private String content;
    /**
     * Uses the same BrokeMediaIndex type as the tip-off form, where each entry pairs a media type
     * code with a file path.
     */
    private List<com.drabetro.cloud.broken.entities.BrokeMediaIndex> mediaList;
    private String submit_address;
    /**
     * secede is 0 until set; its values are not checked here.
     */
    private int secede;

    public String getGroupId() { return groupId; }

    public void setGroupId(String groupId) { this.groupId = groupId; }

    public String getPid() { return pid; }

    public void setPid(String pid) { this.pid = pid; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public List<com.drabetro.cloud.broken.entities.BrokeMediaIndex> getMediaList() { return mediaList; }

    public void setMediaList(List<com.drabetro.cloud.broken.entities.BrokeMediaIndex> mediaList) { this.mediaList = mediaList; }

    public String getSubmit_address() { return submit_address; }

    public void setSubmit_address(String submit_address) { this.submit_address = submit_address; }

    public int getSecede() { return secede; }

    public void setSecede(int secede) { this.secede = secede; }

}

/*
 * Holds the synopsis as a single content string, which DbHelper.getSynopsis reads as the first
 * stored row; an id of -1 marks it as unsaved.
 */
package com.evdalia.resume.making.entity;

public final class SynopsisModel extends BaseDbModel {
    private long id = -1;

    private String content = "";

    public final String getContent() {
        return content;
    }

    @Override
    public long getDataId() {
        return id;
    }

    public final long getId() {
        return id;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setId(long id) {
        this.id = id;
    }
}

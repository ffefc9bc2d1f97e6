/*
 * Immutable holder for one history row; the id is kept as a String, the same type that
 * HistoryActivity.DeleteHistory takes to remove a row.
 */
package com.lorsatix.webtotextconverter.modelclass;

/**
 * One row of the history table.
 */
public class historymodel {
    private String id;
    private String title;
    private String link;

    public historymodel(String id, String title, String link) {
        this.id = id;
        this.title = title;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}

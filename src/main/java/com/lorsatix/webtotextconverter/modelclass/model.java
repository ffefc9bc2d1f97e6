/*
 * Immutable holder for one bookmark row. All four values are Strings, the pin flag included, and
 * BookmarkActivity passes that flag back unchanged when a bookmark is edited, so the pin survives
 * an edit.
 */
package com.lorsatix.webtotextconverter.modelclass;

/**
 * One row of the bookmarks table. show is "0" for a bookmark pinned to the main screen, "1" otherwise.
 */
public class model {
    private String id;
    private String title;
    private String link;
    private String show;

    public model(String id, String title, String link, String show) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.show = show;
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

    public String getShow() {
        return show;
    }
}

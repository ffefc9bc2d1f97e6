/*
 * Holds a folder's display name and absolute path; the path is what FolderActivityAdapter passes
 * on for opening and deleting.
 */
package com.lorsatix.webtotextconverter.modelclass;

/**
 * A folder under WebtoText: its name and absolute path.
 */
public class foldermodel {
    private String name;
    private String path;

    public foldermodel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}

/*
 * Immutable holder for a saved file's details. The date and the size arrive already formatted as
 * Strings, so this class does no formatting or parsing and callers show them as given.
 */
package com.lorsatix.webtotextconverter.modelclass;

/**
 * A saved text file: its name, last-modified date, absolute path and formatted size.
 */
public class pdfmodel {
    private String name;
    private String date;
    private String path;
    private String size;

    public pdfmodel(String name, String date, String path, String size) {
        this.name = name;
        this.date = date;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }
}

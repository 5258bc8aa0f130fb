/*
 * Holds one MediaStore video as plain fields that MX_Query fills and that screens pass along.
 * MX_PlayerActivity rebuilds instances from JSON with Gson, which fills these same private fields
 * by name.
 */
package com.cynolia.mxplayer.models;

/**
 * One video of the MediaStore: id is its MediaStore id, title its display name with the
 * extension, duration a string of milliseconds, size in bytes and dateAdded already readable.
 */
public class MX_Video {
    private long id;
    private String title;
    private String path;
    private String parentFolder;
    /**
     * Kept as a string; MX_Query stores "0" here when the MediaStore has no duration, which reads
     * as 0 ms.
     */
    private String duration;
    private long size;
    private String dateAdded;
    private long width;
    private long height;

    /**
     * The parameters follow the column order of MX_Query's projection, except that the formatted
     * date takes the place of the raw seconds.
     */
    public MX_Video(long id, String title, String path, String parentFolder, String duration,
                    long size, String dateAdded, long width, long height) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.parentFolder = parentFolder;
        this.duration = duration;
        this.size = size;
        this.dateAdded = dateAdded;
        this.width = width;
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    /**
     * Only title, path and parentFolder have setters; every other field keeps its constructed
     * value.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(String parentFolder) {
        this.parentFolder = parentFolder;
    }

    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}

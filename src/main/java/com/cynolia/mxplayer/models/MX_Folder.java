package com.cynolia.mxplayer.models;

import java.util.ArrayList;

/**
 * A folder of the folder list with the videos that the MediaStore holds in it.
 */
public class MX_Folder {
    private String name;
    /**
     * Filled by the caller after construction. Its size is the count shown in the folder list.
     */
    public ArrayList<MX_Video> videoList = new ArrayList<>();

    public MX_Folder(String name) {
        this.name = name;
    }

    public String getname() {
        return name;
    }
}

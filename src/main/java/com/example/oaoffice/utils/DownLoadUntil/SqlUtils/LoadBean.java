/*
 * Holds one download's values as Strings plus a select flag. Each field has a getter and a setter
 * except path, which can be set but not read back. Values are kept as given, and nothing here
 * parses progress, size or status.
 */
package com.example.oaoffice.utils.DownLoadUntil.SqlUtils;

/** One row of the download list, read from the system DownloadManager. */
public class LoadBean {
    private String id;
    private String name;
    private String time;
    private String type;
    private String progress;
    private String size;
    /**
     * The status is held as text, so comparing it needs the same string form that the setter was
     * given.
     */
    private String loadstatic;
    /**
     * path and filePath are separate fields, and setting one doesn't change the other.
     */
    private String path;
    private String filePath;
    /**
     * A plain flag for each row, false until setSelect(true) is called.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLoadstatic() {
        return loadstatic;
    }

    public void setLoadstatic(String loadstatic) {
        this.loadstatic = loadstatic;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

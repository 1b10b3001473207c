package com.melrelio.yi.yimama.model.photo;

/**
 * Result of an upload: the file's name, its path on the media host (relative), and the server's
 * flag and message.
 */
public class FileBean {
    private String fileName;
    private String filePath;
    private String flag;
    private String msg;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

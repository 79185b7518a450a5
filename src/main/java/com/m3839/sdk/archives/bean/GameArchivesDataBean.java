/*
 * Mutable v1 archive record holding a game id, archive id, title, content and ext text. parse
 * fills every field except gameId from a decrypted object, so gameId stays null after parse unless
 * a caller sets it.
 */
package com.m3839.sdk.archives.bean;

import org.json.JSONObject;

/**
 * 游戏存档实体类（v1）。
 */
public class GameArchivesDataBean {
    private String gameId;
    private int archivesId;
    private String archivesTitle;
    private String archivesContent;
    private String archivesExt;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getArchivesId() {
        return archivesId;
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }

    public String getArchivesTitle() {
        return archivesTitle;
    }

    public void setArchivesTitle(String archivesTitle) {
        this.archivesTitle = archivesTitle;
    }

    public String getArchivesContent() {
        return archivesContent;
    }

    public void setArchivesContent(String archivesContent) {
        this.archivesContent = archivesContent;
    }

    public String getArchivesExt() {
        return archivesExt;
    }

    public void setArchivesExt(String archivesExt) {
        this.archivesExt = archivesExt;
    }

    /**
     * 解析解密后的存档对象，键与保存时的请求内容相同；null 得到空实体。
     */
    public static GameArchivesDataBean parse(JSONObject o) {
        GameArchivesDataBean bean = new GameArchivesDataBean();
        // Null gives an empty bean: id 0 and null strings.
        if (o == null) {
            return bean;
        }
        // Missing keys give 0 and empty strings through the opt defaults, so a parsed bean never
        // has null title, content or ext.
        bean.archivesId = o.optInt("index");
        bean.archivesTitle = o.optString("title");
        bean.archivesContent = o.optString("data");
        bean.archivesExt = o.optString("ext");
        return bean;
    }
}

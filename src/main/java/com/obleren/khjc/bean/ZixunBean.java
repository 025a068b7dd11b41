/*
 * Holds name, img, url and content, fixed at construction and exposed through getters only. Each
 * value, null included, is kept exactly as passed in.
 */
package com.obleren.khjc.bean;

/**
 * 资讯
 */
public class ZixunBean {
    private String name;
    private String img;
    private String url;
    private String content;

    public ZixunBean(String name, String img, String url, String content) {
        this.name = name;
        this.img = img;
        this.url = url;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}

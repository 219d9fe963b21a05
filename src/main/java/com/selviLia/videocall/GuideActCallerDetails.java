package com.selviLia.videocall;

/**
 * One saved caller. The list of these is kept as Gson JSON under "caller" in the default
 * preferences; the picture and video are content Uris kept as strings.
 */
public class GuideActCallerDetails {

    String name, number, imguri, videouri;

    public GuideActCallerDetails(String name, String number, String imguri, String videouri) {
        this.name = name;
        this.number = number;
        this.imguri = imguri;
        this.videouri = videouri;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImguri() {
        return imguri;
    }

    public String getVideouri() {
        return videouri;
    }
}

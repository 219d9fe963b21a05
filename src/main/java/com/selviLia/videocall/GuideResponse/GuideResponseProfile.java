package com.selviLia.videocall.GuideResponse;

/**
 * Gson model of the profile API's answer, {"data":{...}}. data is null for an unknown profile,
 * and age is null where the profile has none.
 */
public class GuideResponseProfile {

    public Data data;

    public class Data {
        public String profilepic;
        public String nickname;
        public String location;
        public String age;
        public String gender;
    }
}

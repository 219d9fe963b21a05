/*
 * Holds four strings set once by the constructor and read through getters. The fields are also
 * public and non-final, so other code can read or overwrite them directly.
 */
package com.selviLia.videocall;

public class GuidePrefModel {
    public String  name,sname,keyData,revStatus;

    public GuidePrefModel(String name, String sname, String keyData, String revStatus) {
        this.name = name;
        this.sname = sname;
        this.keyData = keyData;
        this.revStatus = revStatus;
    }


    public String getName() {
        return name;
    }

    public String getSname() {
        return sname;
    }

    public String getKeyData() {
        return keyData;
    }

    public String getRevStatus() {
        return revStatus;
    }
}

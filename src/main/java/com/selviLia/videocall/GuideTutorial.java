/*
 * Plain data holder for one app listing: name, package, banners, logos, icon and a short
 * description, all as strings. It has no logic; each field is read and written only through its
 * getter and setter.
 */
package com.selviLia.videocall;

public class GuideTutorial {

    /**
     * Fields are package-private and start as null; no setter checks or changes its input.
     */
    String AppName,PackageName,
            PromoBanner,Logo,ShortDiscription,PrimaryLogos,ssbanner,Icon;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getPromoBanner() {
        return PromoBanner;
    }

    public void setPromoBanner(String promoBanner) {
        PromoBanner = promoBanner;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getShortDiscription() {
        return ShortDiscription;
    }

    public void setShortDiscription(String shortDiscription) {
        ShortDiscription = shortDiscription;
    }

    public String getPrimaryLogos() {
        return PrimaryLogos;
    }

    public void setPrimaryLogos(String primaryLogos) {
        PrimaryLogos = primaryLogos;
    }

    public String getSsbanner() {
        return ssbanner;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here, unlike in the other
     * setters.
     */
    public void setSsbanner(String ssbanner) {
        this.ssbanner = ssbanner;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }
}

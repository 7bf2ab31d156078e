/*
 * Holds the three image groupings Jackson reads from a JSON object, each under its own key:
 * "NowApp" into app, "logos" into logos and "NowWeb" into web. Keys not listed here are dropped on
 * reading, and null groups are left out when the object is written back.
 */
package com.seltetor.now.android.pojos.rest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class AppImagesDto {

    @JsonProperty("NowApp")
    private ImageTypes app;
    @JsonProperty("logos")
    private ImageTypes logos;
    @JsonProperty("NowWeb")
    private ImageTypes web;

    public ImageTypes getApp() {
        return app;
    }

    public ImageTypes getLogos() {
        return logos;
    }

    public ImageTypes getWeb() {
        return web;
    }

    public void setApp(ImageTypes app) {
        this.app = app;
    }

    public void setLogos(ImageTypes logos) {
        this.logos = logos;
    }

    public void setWeb(ImageTypes web) {
        this.web = web;
    }
}
